/* Stand-in for the Weibo SDK's WeiboAuthListener: the answer to a Weibo sign-in. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	/** @param values the sign-in result (uid, access_token, expires_in, refresh_token) */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
