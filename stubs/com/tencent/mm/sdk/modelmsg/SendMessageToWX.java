/* Stand-in for the WeChat SDK's SendMessageToWX: the share request. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 = chat, 1 = moments, 2 = favourites. */
		public int scene;
	}
}
