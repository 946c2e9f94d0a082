/* Stand-in for the Bmob SDK's OtherLoginListener: told, on the main thread, whether a login with third-party authData succeeded. */
package cn.bmob.v3.listener;

import org.json.JSONObject;

public abstract class OtherLoginListener {
	public abstract void onSuccess(JSONObject authData);

	public abstract void onFailure(int code, String msg);
}
