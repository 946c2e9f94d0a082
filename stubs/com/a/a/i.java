/* Stand-in for the Bmob SDK's (obfuscated) JSON value com.a.a.i: wraps a Gson JsonElement. */
package com.a.a;

import com.google.gson.JsonElement;

public class i {
	final JsonElement e;

	public i(JsonElement e) {
		this.e = e;
	}

	/** This value as an object. */
	public be Q() {
		return new be(e.getAsJsonObject());
	}

	public String getAsString() {
		return e.getAsString();
	}

	public int O() {
		return e.getAsInt();
	}

	@Override
	public String toString() {
		return e.toString();
	}
}
