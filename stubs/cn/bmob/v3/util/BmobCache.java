/* Stand-in for the Bmob SDK's cache: keeps key/value strings in SharedPreferences. */
package cn.bmob.v3.util;

import android.content.Context;

public class BmobCache {
	private final Context context;

	public BmobCache(Context context) {
		this.context = context;
	}

	public void put(String key, String value) {
		context.getSharedPreferences("bmob", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
