/* Stand-in for the Youmi ad SDK's ApnUtil: the active network's APN name in lower case, "" when none. */
package net.youmi.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApnUtil {

	public static String getApnType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		String apn = info == null ? null : info.getExtraInfo();
		return apn == null ? "" : apn.toLowerCase();
	}
}
