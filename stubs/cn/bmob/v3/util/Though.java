/* Stand-in for the Bmob SDK's (obfuscated) cache Though: keeps key/value strings in SharedPreferences. */
package cn.bmob.v3.util;

import android.content.Context;

public class Though {
	private final Context context;

	public Though(Context context) {
		this.context = context;
	}

	public void C(String key, String value) {
		context.getSharedPreferences("bmob", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
