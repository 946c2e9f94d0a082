/*
 * Shows toasts in four styles. Success and failure go through JViewUtils, each with its own
 * background constant. The alert and long variants use the plain system toast, with short and long
 * duration respectively.
 */
package com.renmeza.studentsqd.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils {

	/** 成功提示（带成功图标） */
	public static void toastSuccess(Context context, String text) {
		JViewUtils.showToast(context, JViewUtils.Toast_Bg_Success, text);
	}

	/** 失败提示（带错误图标） */
	public static void toastFail(Context context, String text) {
		JViewUtils.showToast(context, JViewUtils.Toast_Bg_error, text);
	}

	public static void toastAlert(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
