/*
 * Stand-in for the Tencent QQ SDK's Tencent: keeps the QQ session; login asks the QQ app for a
 * result (request 10100) whose Intent carries the login JSON in the extra "key_response"; shares
 * cannot reach QQ here and fail.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final int REQUEST_LOGIN = 10100;
	public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
	public static final String KEY_RESPONSE = "key_response";

	private final String appId;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Starts QQ's login for a result; returns 0 when started, -1 (after onError) when QQ is missing. */
	public int login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope);
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
			return 0;
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed", e.toString()));
			return -1;
		}
	}

	/** Answers the login result to listener; false when the request is not a QQ login. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		if (requestCode != REQUEST_LOGIN || listener == null)
			return false;
		if (resultCode == Activity.RESULT_CANCELED || data == null)
			listener.onCancel();
		else
			handleResultData(data, listener);
		return true;
	}

	/**
	 * Hands the login JSON to onComplete (onError when it is not JSON). The response is taken out
	 * of the Intent, so a result is answered only once.
	 */
	public static void handleResultData(Intent data, IUiListener listener) {
		String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
		if (response == null || listener == null)
			return;
		data.removeExtra(KEY_RESPONSE);
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "bad login response", response));
		}
	}

	/** @param expiresIn seconds from now */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
				&& System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return new QQToken();
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		postError(listener, "shareToQQ");
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		postError(listener, "shareToQzone");
	}

	/** Answers onError on the main thread: QQ cannot be reached here. */
	public static void postError(final IUiListener listener, final String request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-2, "QQ cannot be reached", request));
			}
		});
	}
}
