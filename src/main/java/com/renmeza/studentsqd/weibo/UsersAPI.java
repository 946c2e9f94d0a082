/*
 * Wraps the Weibo users/show endpoint. show builds parameters from the app key held by AbsOpenAPI
 * and the given uid, then sends an asynchronous GET. The JSON answer or the error goes to the
 * listener.
 */
package com.renmeza.studentsqd.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * 微博用户接口
 */
public class UsersAPI extends AbsOpenAPI {
	private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/** 按uid获取用户信息，结果是用户JSON */
	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		// The uid is sent as a numeric parameter; it is the only user key this call puts in the
		// request.
		params.put("uid", uid);
		// The call returns at once, and the listener is called once the answer arrives.
		requestAsync(URL_SHOW, params, "GET", listener);
	}
}
