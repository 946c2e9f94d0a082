/*
 * Treats a string as null when it is null or has length 0; a string of spaces counts as not null.
 */
package com.renmeza.studentsqd.util;

public class StringUtil {

	/** null或空串 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}
}
