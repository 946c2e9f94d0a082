/* Stand-in for the Youmi ad SDK's ErrorReporter: logs the error. */
package net.youmi.android.core.log;

import android.util.Log;

public class ErrorReporter {

	public static void report(Throwable e) {
		Log.w("youmi", "error", e);
	}
}
