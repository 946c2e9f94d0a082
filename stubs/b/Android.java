/* Stand-in for the Bmob SDK's (obfuscated) thread check b.Android. */
package b;

import android.os.Looper;

public class Android {
	/** True when called on the main thread. */
	public static boolean Code() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
