/* Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** @return whether WeChat accepted the app id */
	boolean registerApp(String appId);

	/** @return whether the request reached WeChat */
	boolean sendReq(BaseReq req);
}
