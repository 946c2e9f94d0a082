/*
 * Integer codes, 0 through 6, that name why an ad could not be fetched, shown or played: no
 * network, no ad, resources still loading, interval limit, hidden widget, unsupported device or
 * play-time limit.
 */
package net.youmi.android.normal.common;

public class ErrorCode {
	
	/**
	 * 无网络连接错误或网络状态错误
	 */
	public static final int NON_NETWORK = 0;
	/**
	 * 真无广告
	 */
	public static final int NON_AD = 1;
	/**
	 * 资源加载中（图片或配置文件未预加载完毕）
	 */
	public static final int RESOURCE_NOT_READY = 2;
	/**
	 * 展示间隔限制
	 */
	public static final int SHOW_INTERVAL_LIMITED = 3;
	/**
	 * 控件处于不可见状态（当控件处于Gone或Invisible状态时）
	 */
	public static final int WIDGET_NOT_IN_VISIBILITY_STATE = 4;
	/**
	 * 当手机设备不支持当前插屏或视频广告类型时，系统回调该错误
	 */
	public static final int DEVICE_NOT_SUPPORTED = 5;
	/**
	 * 播放时间受限
	 */
	public static final int PLAY_TIME_LIMITED = 6;
}
