/*
 * Stand-in for the Youmi ad SDK's UpdateController, which would fetch the SDK's implementation
 * code. Nothing can be fetched here: the update never succeeds and counts as failed.
 */
package net.youmi.android.update;

import android.content.Context;

public class UpdateController {

	private static UpdateController instance;

	public static synchronized UpdateController getInstance(Context context) {
		if (instance == null)
			instance = new UpdateController();
		return instance;
	}

	public boolean isSucceeded() {
		return false;
	}

	public boolean hasFailed() {
		return true;
	}
}
