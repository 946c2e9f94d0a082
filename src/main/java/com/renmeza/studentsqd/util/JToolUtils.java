/*
 * Reads the display height in pixels, and a drawable by resource id, from a context's resources.
 */
package com.renmeza.studentsqd.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class JToolUtils {

	/** 窗口高度（像素） */
	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}
