/*
 * Keeps app-wide state in static fields: the signed-in user and the emoticon name-to-drawable map
 * built at startup. The user lives in memory and as JSON in private SharedPreferences. signIn
 * writes both copies, getUserInfo reloads the memory copy from the stored JSON when it is empty,
 * and Islogin and signOut build on those two.
 */
package com.renmeza.studentsqd;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renmeza.studentsqd.bean.User;
import com.tencent.tauth.Tencent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用入口：初始化图片加载器和表情，保存登录用户
 */
public class CustomApplcation extends Application {

	public static User user;
	public static String customSchool = "";
	public static Tencent mTencent;
	/** 表情名"[zem1]".."[zem63]"对应的图片id，按顺序排列 */
	public static Map<String, Integer> emoticonIds = new LinkedHashMap<>();

	/**
	 * Used as both the preferences file name and the key of the JSON entry inside it.
	 */
	private static final String PREFS = "user";

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// LinkedHashMap keeps keys in insertion order from 1 to 63; getIdentifier returns 0 for
		// any name with no mipmap resource.
		for (int i = 1; i <= 63; i++) {
			emoticonIds.put("[zem" + i + "]",
					getResources().getIdentifier("zem" + i, "mipmap", getPackageName()));
		}
	}

	/** 登录：保存用户到内存和本地 */
	public static void signIn(Context context, User u) {
		user = u;
		// commit writes synchronously, so the stored copy is in place before signIn returns.
		prefs(context).edit().putString(PREFS, new Gson().toJson(u)).commit();
	}

	/** 当前登录用户，未登录返回null */
	public static User getUserInfo(Context context) {
		// Preferences are read only when the memory copy is empty, for example after the process
		// restarts, so an in-memory user is never replaced by the stored one.
		if (user == null) {
			String json = prefs(context).getString(PREFS, null);
			if (json != null) {
				user = new Gson().fromJson(json, User.class);
			}
		}
		return user;
	}

	public static boolean Islogin(Context context) {
		return getUserInfo(context) != null;
	}

	public static void signOut(Context context) {
		user = null;
		prefs(context).edit().remove(PREFS).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
