/*
 * Keeps one process-wide list of activities so that exit() can finish them all together.
 * Activities join the list through addActivity and leave it through removeActivity. exit finishes
 * each listed activity and then empties the list.
 */
package com.renmeza.studentsqd.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时全部关闭
 */
public class ExitUtil {

	private static ExitUtil instance;
	private List<Activity> activities = new ArrayList<>();

	public static ExitUtil getInstance() {
		if (instance == null) {
			instance = new ExitUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// The loop runs over a copy, so a removeActivity call during the loop cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
