/*
 * Saves a Weibo OAuth token's uid, access token, refresh token and expiry time into a private
 * shared-preferences file.
 */
package com.renmeza.studentsqd.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 把微博授权信息存到本地
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes to disk before returning, which blocks the calling thread while it does.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putString("refresh_token", token.getRefreshToken())
				.putLong("expires_in", token.getExpiresTime())
				.commit();
	}
}
