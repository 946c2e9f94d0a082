/* Stand-in for the Youmi ad SDK's AdManager: keeps the app id, secret and flags given to init; there is no ad service behind it. */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static AdManager instance;
	private final Context context;
	private String appId;
	private String appSecret;
	private boolean testMode;
	private boolean logEnabled;

	private AdManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager(context);
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode, boolean logEnabled) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
		this.logEnabled = logEnabled;
	}
}
