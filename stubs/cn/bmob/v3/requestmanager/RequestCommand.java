/*
 * Stand-in for the Bmob SDK's request command: serves the REST paths BmobRequests sends
 * against the app's cloud (Cloud), answering the JSON Bmob's servers answer. System tables: _User (users),
 * _Sms (the text messages sent, as an SMS gateway's outbox), _Mail (email requests), _Push (pushes sent).
 */
package cn.bmob.v3.requestmanager;

import android.content.Context;
import android.content.Intent;

import cn.bmob.push.PushConstants;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class RequestCommand {
	private static final String USER = "_User", SMS = "_Sms";

	public static RequestCommand getInstance(Context context) {
		return new RequestCommand();
	}

	/** Runs request; the answer (or error) reaches listener later on the main thread. */
	public void execute(final ApiRequest request, final XListener listener) {
		Cloud.post(() -> {
			JsonObject answer;
			try {
				answer = serve(request);
			} catch (BmobException e) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
				return;
			}
			listener.onSuccess(answer);
		});
	}

	private static JsonObject serve(ApiRequest request) throws BmobException {
		Cloud cloud = Cloud.of(request.context);
		JsonObject params = JsonParser.parseString(String.valueOf(request.params.get("params"))).getAsJsonObject();
		JsonObject data = params.has("data") ? params.getAsJsonObject("data") : new JsonObject();
		JsonObject answer = new JsonObject();
		JsonObject user, sms;
		switch (request.path) {
		case "/8/login": // username and password, or mobilePhoneNumber and smsCode
			if (data.has("smsCode")) {
				markVerified(cloud, codeMessage(cloud, data));
				user = user(cloud, "mobilePhoneNumber", Cloud.get(data, "mobilePhoneNumber"));
			} else {
				user = user(cloud, "username", Cloud.get(data, "username"));
				if (user != null && !Cloud.get(data, "password").equals(Cloud.get(user, "password")))
					throw new BmobException(101, "username or password incorrect.");
			}
			if (user == null)
				throw new BmobException(211, "user not found.");
			return session(user);
		case "/8/login_or_signup": // the user holding that authData, else a new one
			JsonObject auth = data.getAsJsonObject("authData");
			for (JsonObject row : cloud.rows(USER)) {
				JsonObject known = row.getAsJsonObject("authData");
				if (known != null)
					for (String platform : auth.keySet())
						if (known.has(platform) && id(known.get(platform)).equals(id(auth.get(platform)))) {
							known.add(platform, auth.get(platform));
							cloud.touch(row);
							return session(row);
						}
			}
			user = new JsonObject();
			user.add("authData", auth);
			return session(cloud.insert(USER, user));
		case "/8/update_user_password":
			user = cloud.find(USER, params.get("objectId").getAsString());
			if (!Cloud.get(data, "oldPassword").equals(Cloud.get(user, "password")))
				throw new BmobException(210, "old password incorrect.");
			user.add("password", data.get("newPassword"));
			cloud.touch(user);
			return answer;
		case "/8/email_verify":
		case "/8/reset":
			if (user(cloud, "email", Cloud.get(data, "email")) == null)
				throw new BmobException(205, "no user found with email.");
			JsonObject mail = data.deepCopy();
			mail.addProperty("type", request.path.substring(3));
			cloud.insert("_Mail", mail);
			return answer;
		case "/8/request_sms":
		case "/8/request_sms_code": // the code request gets a 6-digit smsCode
			sms = data.deepCopy();
			int smsId = cloud.rows(SMS).size() + 1;
			sms.addProperty("smsId", smsId);
			if (request.path.endsWith("code"))
				sms.addProperty("smsCode", String.format("%06d", Cloud.RANDOM.nextInt(1000000)));
			sms.addProperty("sms_state", "SUCCESS");
			sms.addProperty("verify_state", "false");
			cloud.insert(SMS, sms);
			answer.addProperty("smsId", smsId);
			return answer;
		case "/8/verify_sms_code":
			markVerified(cloud, codeMessage(cloud, data));
			return answer;
		case "/8/query_sms":
			sms = cloud.first(SMS, "smsId", Cloud.get(data, "smsId"));
			if (sms == null)
				throw new BmobException(101, "sms not found.");
			answer.add("sms_state", sms.get("sms_state"));
			answer.add("verify_state", sms.get("verify_state"));
			return answer;
		case "/8/phone_reset": // the latest message holding that code names the phone; it must be that phone's live code
			JsonObject phone = new JsonObject();
			for (JsonObject row : cloud.rows(SMS))
				if (row.has("smsCode") && row.get("smsCode").equals(Cloud.get(data, "smsCode")))
					phone.add("mobilePhoneNumber", Cloud.get(row, "mobilePhoneNumber"));
			phone.add("smsCode", data.get("smsCode"));
			sms = codeMessage(cloud, phone);
			user = user(cloud, "mobilePhoneNumber", Cloud.get(sms, "mobilePhoneNumber"));
			if (user == null)
				throw new BmobException(211, "user not found.");
			markVerified(cloud, sms);
			user.add("password", data.get("password"));
			cloud.touch(user);
			return answer;
		case "/8/timestamp":
			answer.addProperty("S", System.currentTimeMillis() / 1000);
			return answer;
		case "/8/schemas": // every table, or the one named in params.c
			String table = params.has("c") ? params.get("c").getAsString() : "";
			if (!table.isEmpty()) {
				if (!cloud.tableNames().contains(table))
					throw new BmobException(101, "table not found: " + table);
				return schema(cloud, table);
			}
			JsonArray results = new JsonArray();
			for (String name : cloud.tableNames())
				results.add(schema(cloud, name));
			answer.add("results", results);
			return answer;
		case "/8/push": // one phone here: every push reaches this app, whatever the "where"
			JsonObject message = data.getAsJsonObject("data");
			if (message == null)
				throw new BmobException(9015, "push data missing.");
			cloud.insert("_Push", data.deepCopy());
			Context context = request.context;
			context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName())
					.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message.toString()));
			return answer;
		default:
			throw new BmobException(9015, "unknown request path: " + request.path);
		}
	}

	/** The _User row whose key is value; null if none or value is absent. */
	private static JsonObject user(Cloud cloud, String key, JsonElement value) {
		return value.isJsonNull() ? null : cloud.first(USER, key, value);
	}

	/** The user row, without its password, plus a new session token. */
	private static JsonObject session(JsonObject user) {
		JsonObject answer = user.deepCopy();
		answer.remove("password");
		answer.addProperty("sessionToken", String.format("%016x%016x", Cloud.RANDOM.nextLong(), Cloud.RANDOM.nextLong()));
		return answer;
	}

	/** The identity inside an authData entry: Weibo's uid or QQ's/WeChat's openid. */
	private static JsonElement id(JsonElement entry) {
		JsonObject o = entry.getAsJsonObject();
		return o.has("uid") ? o.get("uid") : o.has("openid") ? o.get("openid") : o;
	}

	/** The latest code message sent to data.mobilePhoneNumber, if data.smsCode is its code and not used yet. */
	private static JsonObject codeMessage(Cloud cloud, JsonObject data) throws BmobException {
		JsonObject latest = null;
		for (JsonObject sms : cloud.rows(SMS))
			if (sms.has("smsCode") && Cloud.get(sms, "mobilePhoneNumber").equals(Cloud.get(data, "mobilePhoneNumber")))
				latest = sms;
		if (latest == null || !latest.get("smsCode").equals(Cloud.get(data, "smsCode")) || latest.get("verify_state").getAsString().equals("true"))
			throw new BmobException(207, "sms code error.");
		return latest;
	}

	private static void markVerified(Cloud cloud, JsonObject sms) {
		sms.addProperty("verify_state", "true");
		cloud.touch(sms);
	}

	/** {className, fields: {name: {type[, targetClass]}}}, the types read from the rows. */
	private static JsonObject schema(Cloud cloud, String table) {
		JsonObject fields = new JsonObject();
		for (JsonObject row : cloud.rows(table))
			for (Map.Entry<String, JsonElement> e : row.entrySet()) {
				JsonElement v = e.getValue();
				if (v.isJsonNull() || fields.has(e.getKey()))
					continue;
				JsonObject field = new JsonObject();
				boolean pointer = v.isJsonObject() && v.getAsJsonObject().has("__type");
				field.addProperty("type", v.isJsonArray() ? "Array" : pointer ? "Pointer" : v.isJsonObject() ? "Object"
						: v.getAsJsonPrimitive().isNumber() ? "Number" : v.getAsJsonPrimitive().isBoolean() ? "Boolean" : "String");
				if (pointer)
					field.add("targetClass", v.getAsJsonObject().get("className"));
				fields.add(e.getKey(), field);
			}
		JsonObject schema = new JsonObject();
		schema.addProperty("className", table);
		schema.add("fields", fields);
		return schema;
	}
}
