/* Stand-in for the Tencent QQ SDK's UserInfo: QQ's servers cannot be reached here, so the request fails. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	/** Answers onError on the main thread. */
	public void getUserInfo(IUiListener listener) {
		Tencent.postError(listener, "get_user_info");
	}
}
