/* Stand-in for the Weibo SDK's AbsOpenAPI: base of Weibo API classes; Weibo cannot be reached here, so requests fail. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class AbsOpenAPI {
	protected String mAppKey;

	public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mAppKey = appKey;
	}

	/** Answers onWeiboException on the main thread. */
	protected void requestAsync(final String url, WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("Weibo cannot be reached: " + httpMethod + " " + url));
			}
		});
	}
}
