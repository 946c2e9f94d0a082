/* Stand-in for the Youmi ad SDK's VideoAdListener: callbacks of a video ad. */
package net.youmi.android.normal.video;

public interface VideoAdListener {
	void onPlayStarted();

	void onPlayInterrupted();

	void onPlayFailed(int errorCode);

	void onPlayCompleted();
}
