package net.youmi.android.normal.banner;

/**
 * <strong>Banner状态回调接口</strong>
 */
public interface BannerViewListener {
	/**
	 * 当获取到Banner视图时回调该方法
	 */
	public void onRequestSuccess();
	/**
	 * 当Banner内容发生切换时回调该方法
	 */
	public void onSwitchBanner();
	/**
	 * 当获取Banner视图失败时回调该方法
	 */
	public void onRequestFailed();
}
