/* Stand-in for the Bmob SDK's API request: a request to the cloud, its path ("/8/login") and its parameters ({"params": JSONObject}). */
package cn.bmob.v3.requestmanager;

import android.content.Context;

import java.util.Map;

public class ApiRequest {
	final Context context;
	final String path;
	final Map<String, Object> params;

	public ApiRequest(Context context, int kind, String service, String path, Map<String, Object> params) {
		this.context = context;
		this.path = path;
		this.params = params;
	}
}
