/* Stand-in for the Youmi ad SDK's SpotManager: there is no ad service, so every splash request fails with NON_AD. */
package net.youmi.android.normal.spot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.normal.common.ErrorCode;

public class SpotManager {

	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null)
			instance = new SpotManager();
		return instance;
	}

	/** Tells the listener, later on the main thread, that there is no ad to show. */
	public void showSplash(Context context, SplashViewSettings settings, final SpotListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onShowFailed(ErrorCode.NON_AD);
			}
		});
	}
}
