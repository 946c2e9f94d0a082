/* Stand-in for the Weibo SDK's Oauth2AccessToken: a Weibo session read from a sign-in result. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private String refreshToken;
	/** Expiry time in ms since the epoch. */
	private long expiresTime;

	/** Reads uid, access_token, expires_in (seconds from now) and refresh_token. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = bundle.getString("uid");
		t.token = bundle.getString("access_token");
		t.refreshToken = bundle.getString("refresh_token");
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn))
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		return t;
	}

	public String getUid() { return uid; }
	public String getToken() { return token; }
	public String getRefreshToken() { return refreshToken; }
	public long getExpiresTime() { return expiresTime; }

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
