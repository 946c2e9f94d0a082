/* Stand-in for the Weibo SDK's SsoHandler: asks the Weibo app to sign in for a result (request 32973). */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE = 32973;
	public static final String ACTION_AUTHORIZE = "com.sina.weibo.action.AUTHORIZE";

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_AUTHORIZE).putExtra("appKey", authInfo.getAppKey())
				.putExtra("redirectUri", authInfo.getRedirectUrl()).putExtra("scope", authInfo.getScope());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo is not installed"));
		}
	}

	/** Hands a sign-in result's extras to onComplete; onCancel when it was cancelled or is empty. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null)
			return;
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
			listener.onComplete(data.getExtras());
		else
			listener.onCancel();
	}
}
