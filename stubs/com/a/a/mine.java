/* Stand-in for the Bmob SDK's (obfuscated) JSON reader com.a.a.mine: Gson's fromJson. */
package com.a.a;

import com.google.gson.Gson;

public class mine {
	public mine H() {
		return this;
	}

	public <T> T Code(i json, Class<T> type) {
		return new Gson().fromJson(json.e, type);
	}
}
