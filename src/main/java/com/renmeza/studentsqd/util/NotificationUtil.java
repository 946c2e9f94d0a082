/*
 * Builds a where condition that matches userId and sends content as a push alert through the Bmob
 * request client.
 */
package com.renmeza.studentsqd.util;

import android.content.Context;

import cn.bmob.v3.b.BmobRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给指定用户推送通知
 */
public class NotificationUtil {

	public static void pushNotification(Context context, String userId, String content) {
		JSONObject where = new JSONObject();
		try {
			where.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Because the listener is null, the caller is never told whether the push went out.
		new BmobRequests().pushAlert(context, content, where, null);
	}
}
