/* Stand-in for the Youmi ad SDK's SpotListener: callbacks of a spot (splash/interstitial) ad. */
package net.youmi.android.normal.spot;

public interface SpotListener {
	void onShowSuccess();

	/** @param errorCode one of net.youmi.android.normal.common.ErrorCode */
	void onShowFailed(int errorCode);

	void onSpotClosed();

	void onSpotClicked(boolean isWebPage);
}
