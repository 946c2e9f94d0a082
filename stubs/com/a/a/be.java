/* Stand-in for the Bmob SDK's (obfuscated) JSON object com.a.a.be: wraps a Gson JsonObject. */
package com.a.a;

import com.google.gson.JsonObject;

public class be extends i {
	public be(JsonObject o) {
		super(o);
	}

	/** The member named key. */
	public i s(String key) {
		return new i(e.getAsJsonObject().get(key));
	}

	/** The array member named key. */
	public The t(String key) {
		return new The(e.getAsJsonObject().getAsJsonArray(key));
	}
}
