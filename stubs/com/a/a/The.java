/* Stand-in for the Bmob SDK's (obfuscated) JSON array com.a.a.The: wraps a Gson JsonArray. */
package com.a.a;

import com.google.gson.JsonArray;

public class The extends i {
	public The(JsonArray a) {
		super(a);
	}
}
