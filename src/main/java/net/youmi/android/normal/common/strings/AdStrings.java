/*
 * Supplies names the rest of the code needs at run time by decrypting stored cipher text with
 * CipherUtil. These include the banner implementation class, its factory and view methods, and the
 * callback handler class. Every method passes the same key string and the same byte array; only
 * the cipher text differs. Nothing is cached, so each call decrypts again. BannerManager and
 * ListenerHub read factoryMethodName, bannerImplClassName, bannerViewMethodName and
 * handlerClassName.
 */
package net.youmi.android.normal.common.strings;

import net.youmi.android.util.crypto.CipherUtil;

public class AdStrings {
	
	/**
	 * The key string and byte array must match the ones used to produce the cipher text, or the
	 * result will not be the stored name. A change here must therefore be made in every method
	 * below.
	 */
	public static String decryptedET8P(){
		return CipherUtil.decrypt( "eT8P+o/L0UEssQl8qq3hAQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedKUQt(){
		return CipherUtil.decrypt( "kUQt95b/cJtWN1ZqdmQLRg==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedBjNXWlzk(){
		return CipherUtil.decrypt( "bjNXLAHAuNpHx08XYEtWwDMjFr15Wlzk" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedWQP7(){
		return CipherUtil.decrypt( "wQP7XyZ/AK6K9PnzCQzooRs/aMF2YQaG" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMlnq(){
		return CipherUtil.decrypt( "Mlnq8KLxBrM=" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedPpKh(){
		return CipherUtil.decrypt( "PpKhKPiqx3leRvNGpJ1rlw==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedHVmz(){
		return CipherUtil.decrypt( "hVmzhfyDJagcyNIMgUvvtQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedSyOc(){
		return CipherUtil.decrypt( "SyOcNFiefR9nFeGXUFj4hA==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedDbaP(){
		return CipherUtil.decrypt( "dbaPrM/HRp4SLlsyeSgJ7w==" , "android" , "20160908".getBytes());
	}
	
	public static String decrypted6QEi(){
		return CipherUtil.decrypt( "6QEiCzIHUmDdJPCVBQluy5cwh4cHLbgv" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedDgTQ(){
		return CipherUtil.decrypt( "DgTQZo7gTJ1ZBX5yvoNw/g==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedWS80(){
		return CipherUtil.decrypt( "WS80UeYh57s4RVF3LmoGIw==" , "android" , "20160908".getBytes());
	}
	
	public static String decrypted1aiA(){
		return CipherUtil.decrypt( "1aiArDXPetY=" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedOYuP(){
		return CipherUtil.decrypt( "OYuPE16nRLQMGi8oGi+oJOtX7CmSkAzx93zpJ2dLnktT4JtzIMRsyg==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedWOPx(){
		return CipherUtil.decrypt( "+WOPxStmBB5SFNFVu0kLhoGtXM0A16Oq" , "android" , "20160908".getBytes());
	}
	
	public static String decrypted878F(){
		return CipherUtil.decrypt( "878FsGjKyXlxw9FK11aWCA==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedCv9C(){
		return CipherUtil.decrypt( "Cv9C5JTSOyRIjUCLQbY1tQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedF7xW(){
		return CipherUtil.decrypt( "f7xWCf9UuvY=" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedIXkuRujw(){
		return CipherUtil.decrypt( "IXkuTgRuFF08OmL6B2rujw==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedDu2o(){
		return CipherUtil.decrypt( "Du2oiHPeQIq/pqJGCtlqfCB0nZ/Ltt9M" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedSOJY(){
		return CipherUtil.decrypt( "SOJYs9mOOlbPBcnSPWnhvA==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedZUvf(){
		return CipherUtil.decrypt( "ZUvfXIUIR/S0g+hj7ua3/Q==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedVvC1(){
		return CipherUtil.decrypt( "+vvC1ElYghnhLx+67MiDF3FdmIXYAySR" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedRufn(){
		return CipherUtil.decrypt( "RufnSOkEebmRZ0+RwBhME17Yu+2qSOnw" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedFxKk(){
		return CipherUtil.decrypt( "F+xKkves+p9YhKH+IzORU02w+/iITltB" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMs7U(){
		return CipherUtil.decrypt( "ms7UKwyakfskH0eloHIvqw==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedE0u8(){
		return CipherUtil.decrypt( "e0u8glOQ3l8JqVWZ6jqzKw==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedZ2Pt(){
		return CipherUtil.decrypt( "z2Ptn1SeWNjdddP/8ZU+arSh2TyZVlZh" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedTkO9(){
		return CipherUtil.decrypt( "tkO9i5OpFj8=" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedIXkuKp3t(){
		return CipherUtil.decrypt( "IXkuTgRuFF26Mjq5CDWyoA91tCj1kp3t" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Holds the same cipher text as decryptedMs7U, so both methods return the same string.
	 */
	public static String decryptedMs7UCopy(){
		return CipherUtil.decrypt( "ms7UKwyakfskH0eloHIvqw==" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Both BannerManager and ListenerHub use this as the name of the static method that builds
	 * each loaded implementation. BannerManager passes it a Context, and ListenerHub passes no
	 * arguments.
	 */
	public static String factoryMethodName(){
		return CipherUtil.decrypt( "2Oytfp8XVSfXSZj4WfTyGg==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedBjNXW1pQ(){
		return CipherUtil.decrypt( "bjNXLAHAuNqwbYSxMkfDQbG69Q74w1pQ" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedTuFW(){
		return CipherUtil.decrypt( "tuFWfi4ZFbA3KYfCRy/gG7s9LKXBYLpM" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedQblR(){
		return CipherUtil.decrypt( "QblRoBERDdZkH0uKVXmhZavIHcEoquwK" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Names the class that BannerManager loads and then builds through factoryMethodName.
	 */
	public static String bannerImplClassName(){
		return CipherUtil.decrypt( "mwqU9GVuqBAam857SUu8Wosw2vtWvb9aDIIHZgJTtF4SFYDsT0qFJuNuSHxVPXIb" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedHmmS(){
		return CipherUtil.decrypt( "HmmSqRVUMOpQJUVKpUVxTQ==" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Holds the same cipher text as decryptedF7xW, so both methods return the same string.
	 */
	public static String decryptedF7xWCopy(){
		return CipherUtil.decrypt( "f7xWCf9UuvY=" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedCqbs(){
		return CipherUtil.decrypt( "CqbsUlb1wOjID+Sx5X1hzQnufdA6thCh" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedZg1X(){
		return CipherUtil.decrypt( "zg1XJx290bNQcP27GVkfSkNG5xHjpzcz" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMwqUKwK3(){
		return CipherUtil.decrypt( "mwqU9GVuqBAam857SUu8WnCOphgkrb5wH3VDWZmIsYCLdz6pCPiFdOPh+DPRkwK3" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMwqUKGkA(){
		return CipherUtil.decrypt( "mwqU9GVuqBAam857SUu8Wl1EB7CroI33kqTuxgrsWRZ7qS109NkGkA==" , "android" , "20160908".getBytes());
	}
	
	public static String decrypted0Ovk(){
		return CipherUtil.decrypt( "0OvkTdoE58yb2SfiRC3MZQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedOPxx(){
		return CipherUtil.decrypt( "OPxxz2PHWnudEUMp3LQ/nQ==" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Names the no-argument method that BannerManager calls on the built banner object to get its
	 * View.
	 */
	public static String bannerViewMethodName(){
		return CipherUtil.decrypt( "z2vpFqWhqyYbv8VAAH6LoQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedBjNX8N5m(){
		return CipherUtil.decrypt( "bjNXLAHAuNq2flL/ca6M8prEOPth8N5m" , "android" , "20160908".getBytes());
	}
	
	public static String decrypted3Sjw(){
		return CipherUtil.decrypt( "3SjwZtQ4vUXVijilTeddr6wAIfKINTrm" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMwqUVvVP(){
		return CipherUtil.decrypt( "mwqU9GVuqBAam857SUu8WnCOphgkrb5wH3VDWZmIsYCj+OMjvvBa+Gw6jHw9VvVP" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedMX1D(){
		return CipherUtil.decrypt( "mX1DIEh+g9HhnyQEN2nliVM+EZIoPxjJ" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedVzS6(){
		return CipherUtil.decrypt( "vzS6yLseED/O/UJLhF1mbJPz8q6H7L94" , "android" , "20160908".getBytes());
	}
	
	/**
	 * Names the class that ListenerHub loads and gives its Handler to, which is how messages reach
	 * MessageDispatcher.
	 */
	public static String handlerClassName(){
		return CipherUtil.decrypt( "mwqU9GVuqBAam857SUu8WmIfsUriUo140xnJNRvh5/9cELLFXh+l00YLwHuroIy6XrjzeSj6Xz/kifXNRhtNRQ==" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedE3UK(){
		return CipherUtil.decrypt( "E3UK8TXfsIZI19Xbik5L+TCK8aanrCg1" , "android" , "20160908".getBytes());
	}
	
	public static String decryptedIcod(){
		return CipherUtil.decrypt( "icodbWvjXF+c7zlJfv+GPA==" , "android" , "20160908".getBytes());
	}

}
