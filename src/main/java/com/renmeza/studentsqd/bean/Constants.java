/*
 * Holds fixed string identifiers in one place: an app ID and one position ID each for the banner,
 * interstitial, native, splash, native video and native express ad slots.
 */
package com.renmeza.studentsqd.bean;

/**
 * 定义个全局变量供设置统一的AppID、PosID
 */
public class Constants {
	public static final String APPID = "YOUR_APP_ID";
	public static final String BannerPosID ="YOUR_BANNER_POS_ID";
	public static final String InterteristalPosID ="YOUR_INTERSTITIAL_POS_ID";
	public static final String NativePosID ="YOUR_NATIVE_POS_ID";
	public static final String SplashPosID ="YOUR_SPLASH_POS_ID";
	public static final String NativeVideoPosID ="YOUR_NATIVE_VIDEO_POS_ID";
	public static final String NativeExpressPosID ="YOUR_NATIVE_EXPRESS_POS_ID";
}
