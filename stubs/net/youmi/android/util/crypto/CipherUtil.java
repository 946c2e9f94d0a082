/*
 * Stand-in for the Youmi ad SDK's string decoder that AdStrings uses to hide the names of its
 * implementation classes. It decodes nothing: every name is null, so no implementation is found.
 */
package net.youmi.android.util.crypto;

public class CipherUtil {

	public static String decrypt(String base64CipherText, String key, byte[] iv) {
		return null;
	}
}
