/*
 * Builds and sends backend requests for login, password reset, email verification, table schema
 * lookup, push and SMS. Each public method puts the call's fields in a JSON "data" object, adds a
 * "c" class name of "_User" for most user calls, and stores that body under the "params" key of a
 * map. It then hands an ApiRequest for that path to the object from RequestCommand.getInstance.
 * Replies come back through an anonymous XListener whose onSuccess reads the JSON and whose
 * onFailure forwards the code and message to the caller's listener. The three login methods share
 * state: each writes the raw user JSON and its sessionToken into BmobCache under the keys "user"
 * and "sessionToken".
 */
package cn.bmob.v3.b;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.datatype.BmobSmsState;
import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.GetAllTableSchemaListener;
import cn.bmob.v3.listener.GetTableSchemaListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.QuerySMSStateListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.ApiRequest;
import cn.bmob.v3.requestmanager.RequestCommand;
import cn.bmob.v3.util.BmobCache;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own; every call builds its request from scratch, so an instance carries
 * nothing from one call to the next.
 */
public final class BmobRequests {

	/**
	 * 短信验证方式登录
	 * @param context上下文
	 * @param path请求路径
	 * @param mobilePhoneNumber手机号码
	 * @param smsCode验证码
	 * @param clazz泛型类
	 * @param listener异步回调监听器
	 */
	public final <T> void loginBySMS(final Context context,final String path,final String mobilePhoneNumber,final String smsCode,final Class<T> clazz ,final LogInListener<T> listener) {
		// The body ends up as {"params": {"data": {"mobilePhoneNumber": ..., "smsCode": ...}, "c":
		// "_User"}}.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobilePhoneNumber", mobilePhoneNumber);
			dataObj.put("smsCode", smsCode);
			params.put("data", dataObj);
			params.put("c", "_User");
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		// Unlike the other calls here, the endpoint path comes from the caller instead of being
		// fixed.
		ApiRequest rApi = new ApiRequest(context,1, "api", path, map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		// This callback is cn.bmob.v3.listener.XListener, whose onSuccess receives a parsed
		// JsonElement; it is not the cn.bmob.sms XListener with its done method.
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				//缓存user/sessionToken
				JsonObject jo = response.getAsJsonObject();
				// The whole response is cached as the user record before the typed object is
				// built, so the cache is already written when Gson mapping runs.
				new BmobCache(context).put("user", response.toString());
				// The response has to carry a string sessionToken; it is stored under its own key
				// beside the full user JSON.
				new BmobCache(context).put("sessionToken", jo.get("sessionToken").getAsString());
				// Gson maps the same JSON onto the caller's class, so clazz needs fields named
				// after the response keys to receive values.
				final T mPerson = new Gson().fromJson(response, clazz);
				listener.done(mPerson, null);
			}

			public void onFailure(int code, String arg0) {
				// Server error code and message pass through unchanged inside a BmobException, and
				// the user argument is null.
				listener.done(null, new BmobException(code,arg0));
			}

		});
	}
	
	/**
	 * 获取所有表的schema结构
	 * @param context上下文
	 * @param listener异步回调监听器
	 */
	public final void getAllTableSchemas(final Context context,final GetAllTableSchemaListener listener) {
		// Empty data object and an empty "c" value; getTableSchema sends the same path with the
		// table name in "c" instead.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			params.put("data", dataObj);
			params.put("c", "");
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/schemas", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				try {
					// Expects {"results": [{"className": ..., "fields": {...}}, ...]}. The Gson
					// array is re-serialised and parsed with org.json so that parseFields can read
					// it.
					JsonArray dataArr = response.getAsJsonObject().getAsJsonArray("results");
					JSONArray arr = new JSONArray(dataArr.toString());
					List<BmobTableSchema> tableSchemas = new ArrayList<BmobTableSchema>();
					// An empty results array gives an empty list, not null, as the value passed to
					// done.
					if(arr.length() > 0){
						for(int i=0;i<arr.length();i++){
							JSONObject object = arr.getJSONObject(i);
							String className = object.getString("className");
							JSONObject json = object.getJSONObject("fields");
							BmobTableSchema table = new BmobTableSchema(className, parseFields(json));
							tableSchemas.add(table);
						}
					}
					listener.done(tableSchemas, null);
				} catch (Exception e) {
					// Any parse problem, such as a missing className or fields key, reaches the
					// listener as a BmobException with code 9015 and the exception's message.
					listener.done(null, new BmobException(9015, e.getLocalizedMessage()));
				}
			}
			@Override
			public void onFailure(int code, String arg0) {
				// Network or server failures keep their own code and message, with a null schema
				// list.
				listener.done(null, new BmobException(code,arg0));
			}
		});
	}
	
	/**
	 * 获取指定表的schema结构
	 * @param context上下文
	 * @param className表名
	 * @param listener异步回调监听器
	 */
	public final void getTableSchema(final Context context,String className,final GetTableSchemaListener listener) {
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			params.put("data", dataObj);
			params.put("c", className);
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/schemas", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				try {
					// Here the reply is one schema object rather than a results array. Its
					// className is read back from the response and shadows the className argument.
					JsonObject jo = response.getAsJsonObject();
					JSONObject object = new JSONObject(jo.toString());
					String className = object.getString("className");
					JSONObject json = object.getJSONObject("fields");
					BmobTableSchema table = new BmobTableSchema(className, parseFields(json));
					listener.done(table, null);
				} catch (Exception e) {
					// Parse failures are reported with the same code 9015 as getAllTableSchemas.
					listener.done(null, new BmobException(9015, e.getLocalizedMessage()));
				}
			}
			@Override
			public void onFailure(int code, String arg0) {
				listener.done(null, new BmobException(code,arg0));
			}
		});
	}
	
	/**
	 * Turns a schema "fields" object into a map from field name to that field's own key/value
	 * pairs; for example {"age":{"type":"Number"}} becomes {age → {type → Number}}. Values are
	 * copied as org.json returns them, so a nested object stays a JSONObject. Any exception ends
	 * the walk and returns the fields read so far; a fields object with no keys gives an empty
	 * map.
	 */
	private static Map<String, Map<String,Object>> parseFields(JSONObject json) {
		Map<String,Map<String,Object>> map = new HashMap<String,Map<String,Object>>();
		try {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				JSONObject object = json.getJSONObject(key);
				Map<String,Object> value = new HashMap<String,Object>();
				if(object!=null){
					Iterator<String> keys1 =object.keys();
					while (keys1.hasNext()) {
						String k = (String) keys1.next();
						value.put(k, object.get(k));
					}
					map.put(key, value);
				}
				
			}
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * 更新用户密码
	 * @param context上下文
	 * @param objectId
	 * @param oldPassword旧密码
	 * @param newPassword新密码
	 * @param listener
	 */
	public final void updatePassword(final Context context, String objectId, String oldPassword,String newPassword, final UpdateListener listener) {
		// Old and new password go in data, while the user's objectId sits at the top level of the
		// body beside "c".
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("oldPassword", oldPassword);// 旧密码
			dataObj.put("newPassword", newPassword);// 新密码
			params.put("data", dataObj);
			params.put("objectId", objectId);//当前用户id
			params.put("c", "_User");
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/update_user_password", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			// The response body is not read; any success reply becomes listener.onSuccess().
			public void onSuccess(JsonElement response) {
				listener.onSuccess();
			}

			public void onFailure(int code, String arg0) {
				listener.onFailure(code, arg0);
			}

		});
	}
	/**
	 * 第三方登录
	 * @param context上下文
	 * @param authData授权信息
	 * @param listener异步回调监听器
	 */
	public final void loginWithAuthData(final Context context, final JSONObject authData, final OtherLoginListener listener) {
		// authData is nested as given under data.authData, and its structure is left to the
		// caller.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("authData", authData);
			params.put("data", dataObj);
			params.put("c", "_User");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/login_or_signup", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				//缓存user/sessionToken
				new BmobCache(context).put("user", response.toString());
				new BmobCache(context).put("sessionToken", response.getAsJsonObject().get("sessionToken").getAsString());
				listener.onSuccess(authData);
			}

			public void onFailure(int code, String arg0) {
				listener.onFailure(code, arg0);
			}

		});
	}
	
	/**
	 * 请求邮件验证
	 * @param context上下文
	 * @param email邮箱地址
	 * @param listener异步回调监听器
	 */
	public final void requestEmailVerify(final Context context, String email, final EmailVerifyListener listener) {
		// Only the email address goes in data; the reply body is not read.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("email", email);
			params.put("data", dataObj);
			params.put("c", "_User");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/email_verify", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				listener.onSuccess();
			}

			public void onFailure(int code, String arg0) {
				listener.onFailure(code, arg0);
			}

		});
	}

	/**
	 * 重置用户密码
	 * @param context上下文
	 * @param mEmail邮箱地址
	 * @param listener异步回调监听器
	 */
	public final void resetPasswordByEmail(final Context context, String mEmail, final ResetPasswordByEmailListener listener) {
		// This body has no "c" key, unlike the other user calls; it carries only data.email.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("email", mEmail);
			params.put("data", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/reset", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				listener.onSuccess();
			}

			public void onFailure(int code, String arg0) {
				listener.onFailure(code, arg0);
			}

		});
	}
	
	/**
	 * 获取服务器时间戳
	 * @param context上下文
	 * @param listener异步回调监听器
	 */
	public final void requestTimestamp(Context context,final XListener listener){
		// Sends an empty params object with no data or "c" keys.
		JSONObject params = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/timestamp", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// Only the "S" member of the reply is passed on, still as a JsonElement, so the
				// caller chooses how to read it. Gson's get returns null when "S" is absent.
				listener.onSuccess(response.getAsJsonObject().get("S"));
			}

			public void onFailure(int code, String arg0) {
				listener.onFailure(code, arg0);
			}

		});
	}

	/**
	 * Bmob 推送
	 *
	 * @param context
	 * @param message
	 * @param where    JSONObject where
	 * @param listener
	 */
	public final void pushAlert(Context context, String message, JSONObject where, final PushListener listener) {
		// For message "hi" and where {"k":1}, the body becomes
		// {"params":{"data":{"data":{"alert":"hi"},"where":{"k":1}}}}. With where null, the
		// "where" key is left out.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("alert", message);

			JSONObject data = new JSONObject();
			data.put("data", dataObj);

			if (where != null) {
				data.put("where", where);
			}
			params.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/push", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// listener may be null here: with no listener, success is silent and failure is
				// logged.
				if (listener != null) {
					listener.onSuccess();
				}
			}

			public void onFailure(int code, String arg0) {
				if (listener != null) {
					listener.onFailure(code, arg0);
				} else {
					// Logged under the tag BmobPush with the server message appended.
					Log.e("BmobPush","Push Message Error: " + arg0);
				}
			}
		});

	}

	/**
	 * Bmob空载体推送
	 *
	 * @param context
	 * @param jsonData JSONObject data
	 * @param where    JSONObject where
	 * @param listener
	 */
	public final void pushData(Context context, JSONObject jsonData, JSONObject where, final PushListener listener) {
		// Same envelope as pushAlert, but the caller's JSON goes in unchanged as the inner data
		// instead of an {"alert": message} object.
		JSONObject params = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("data", jsonData);
			if (where != null) {
				data.put("where", where);
			}
			params.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/push", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			// Same null-listener handling as pushAlert: failure is logged when no listener is
			// given.
			public void onFailure(int code, String arg0) {
				if (listener != null) {
					listener.onFailure(code, arg0);
				} else {
					Log.e("BmobPush","Push Message Error: " + arg0);
				}
			}
		});

	}
	
	/**
	 * 请求（触发）发送短信
	 * @param context上下文
	 * @param mobilePhoneNumber手机号码
	 * @param content短信内容
	 * @param sendTime定时发送时间
	 * @param listener异步回调监听器
	 */
	public final void requestSMS(Context context, String mobilePhoneNumber, String content,String sendTime, final RequestSMSCodeListener listener) {
		// With org.json, putting a null value removes the key, so a null sendTime or content means
		// that key is not sent at all.
		JSONObject params = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("mobilePhoneNumber", mobilePhoneNumber);
			data.put("content", content);
			data.put("sendTime", sendTime);
			params.put("data", data);
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/request_sms", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// The reply must contain a numeric smsId, which is the id that querySMSState later
				// takes.
				int smsId = response.getAsJsonObject().get("smsId").getAsInt();
				listener.done(smsId, null);
			}

			public void onFailure(int code, String arg0) {
				listener.done(null, new BmobException(code,arg0));
			}

		});
	}
	
	/**
	 * 请求发送短信模板
	 * @param context上下文
	 * @param mobilePhoneNumber手机号码
	 * @param template短信模板名称
	 * @param listener异步回调监听器
	 */
	public final void requestSMSCode(Context context, String mobilePhoneNumber, String template,
			final RequestSMSCodeListener listener) {
		// Sends a template name instead of free text; the reply is handled the same way as in
		// requestSMS.
		JSONObject params = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("mobilePhoneNumber", mobilePhoneNumber);
			data.put("template", template);
			params.put("data", data);
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/request_sms_code", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// As in requestSMS, the smsId is read as an int and delivered with a null
				// exception.
				int smsId = response.getAsJsonObject().get("smsId").getAsInt();
				listener.done(smsId, null);
			}

			public void onFailure(int code, String arg0) {
				listener.done(null, new BmobException(code,arg0));
			}

		});
	}
	
	/**
	 * 验证短信验证码是否正确
	 * @param context上下文
	 * @param mobilePhoneNumber手机号码
	 * @param smsCode短信验证码
	 * @param listener异步回调监听器
	 */
	public final void verifySMSCode(Context context, String mobilePhoneNumber, String smsCode,
			final VerifySMSCodeListener listener) {
		// Phone number and code are the only fields; no "c" class name is sent.
		JSONObject params = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("mobilePhoneNumber", mobilePhoneNumber);
			data.put("smsCode", smsCode);
			params.put("data", data);
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/verify_sms_code", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// A null exception is the sign that the code was accepted; the response body is
				// not read.
				listener.done(null);
			}

			public void onFailure(int code, String arg0) {
				listener.done(new BmobException(code,arg0));
			}

		});
	}

	/**
	 * 查询短信发送/验证状态
	 * @param context上下文
	 * @param smsId短信生成的id
	 * @param listener异步回调监听器
	 */
	public final void querySMSState(Context context, int smsId,
			final QuerySMSStateListener listener) {
		JSONObject params = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			// smsId goes in as a JSON number.
			data.put("smsId", smsId);
			params.put("data", data);
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/query_sms", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// Both sms_state and verify_state must be present as strings; they are wrapped
				// unchanged in a BmobSmsState.
				String sms_State = response.getAsJsonObject().get("sms_state").getAsString();
				String verify_State = response.getAsJsonObject().get("verify_state").getAsString();
				BmobSmsState smsState = new BmobSmsState(sms_State, verify_State);
				listener.done(smsState, null);
			}

			public void onFailure(int code, String arg0) {
				listener.done(null, new BmobException(code,arg0));
			}

		});
	}

	/**
	 * 重置用户密码
	 * @param context上下文
	 * @param code短信验证码
	 * @param newPassword新密码
	 * @param listener异步回调监听器
	 */
	public final void resetPasswordBySMSCode(Context context, String code, String newPassword,final ResetPasswordByCodeListener listener) {
		// Only the SMS code and new password are sent, with no phone number, under class _User.
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("smsCode", code);// 短信验证码
			dataObj.put("password", newPassword);// 新密码
			params.put("data", dataObj);
			params.put("c", "_User");
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/phone_reset", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// Success is a null exception; the response body is not read.
				listener.done(null);
			}

			public void onFailure(int code, String arg0) {
				listener.done(new BmobException(code,arg0));
			}

		});
	}

	 /**
	 * 登录，直接传入字符串类型的用户名和密码
	 *
	 * @param context
	 * @param userName
	 * @param password
	 * @param clazz
	 * @param listener
	     */
	public final <T> void login(final Context context, String userName, String password,
					  final Class<T> clazz, final LogInListener<T> listener) {
		// Username and password go in data, with "c" set to "_User".
		JSONObject params = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("username", userName);// 用户名
			dataObj.put("password", password);// 密码
			params.put("data", dataObj);
			params.put("c", "_User");
		} catch (JSONException e) {
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", params);
		ApiRequest rApi = new ApiRequest(context,1, "api", "/8/login", map);
		RequestCommand requestCommand = RequestCommand.getInstance(context);
		requestCommand.execute(rApi, new XListener() {
			public void onSuccess(JsonElement response) {
				// Same caching and mapping as loginBySMS: the raw response goes under "user" and
				// its sessionToken under "sessionToken", then a clazz instance is passed to done.
				new BmobCache(context).put("user", response.toString());
				new BmobCache(context).put("sessionToken", response.getAsJsonObject().get("sessionToken").getAsString());
				T mPerson = new Gson().fromJson(response, clazz);
				listener.done(mPerson, null);

			}

			public void onFailure(int code, String arg0) {
				// Failure gives a null user and a BmobException holding the server's code and
				// message.
				listener.done(null, new BmobException(code,arg0));
			}

		});
	}

}
