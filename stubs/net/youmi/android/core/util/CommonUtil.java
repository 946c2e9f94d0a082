/* Stand-in for the Youmi ad SDK's CommonUtil: string test used by HttpConnector and AppConfig. */
package net.youmi.android.core.util;

public class CommonUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
