/*
 * One shared list of live activities. AbActivity adds each screen on create and removes it on
 * destroy, and popAllActivity finishes every screen still listed.
 */
package com.rd.cxy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open screens so that all can be closed at once. */
public class ScreenManager {
	private static ScreenManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	public void popAllActivity() {
		// Iterates over a copy so that a removal during the loop cannot break the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
