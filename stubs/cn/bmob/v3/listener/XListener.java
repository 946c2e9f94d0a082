/* Stand-in for the Bmob SDK's XListener: gets, on the main thread, the JSON answer of a request to the cloud or an error. */
package cn.bmob.v3.listener;

import com.google.gson.JsonElement;

public abstract class XListener {
	public abstract void onSuccess(JsonElement response);

	public abstract void onFailure(int code, String msg);
}
