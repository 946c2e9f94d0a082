/* Stand-in for the WeChat SDK's BaseReq: base of requests sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** Identifies one request. */
	public String transaction;
}
