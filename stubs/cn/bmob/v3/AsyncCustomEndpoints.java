/*
 * Stand-in for the Bmob SDK's AsyncCustomEndpoints: runs the app's cloud functions, by name, against
 * the app's cloud (requestmanager.Cloud).
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;

public class AsyncCustomEndpoints {

	/** GetHeadImageCount answers a JSON array of Advert rows (toString gives its text). */
	public void callEndpoint(final Context context, final String name, final JSONObject params, final CloudCodeListener listener) {
		Cloud.post(() -> {
			if (!"GetHeadImageCount".equals(name)) {
				listener.onFailure(101, "cloud function not found: " + name);
				return;
			}
			// the adverts of the school params.schoolID ("NotLogin": none) and the common ones, each with its school
			Cloud cloud = Cloud.of(context);
			JsonPrimitive school = new JsonPrimitive(params.optString("schoolID"));
			JsonArray adverts = new JsonArray();
			for (JsonObject row : cloud.rows("Advert"))
				if (school.equals(Cloud.get(row, "schoolID")) || new JsonPrimitive("1").equals(row.get("isCommon")))
					adverts.add(cloud.include(row, "schoolID"));
			listener.onSuccess(adverts);
		});
	}
}
