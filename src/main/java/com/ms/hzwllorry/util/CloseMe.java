/*
 * Static, synchronized registry of live activities: screens register with add and leave with
 * remove, and close finishes every one still registered. Activities that are never removed stay
 * referenced by the static list until close runs.
 */
package com.ms.hzwllorry.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity，退出程序时全部关闭
 */
public class CloseMe {
	private static final List<Activity> mActivities = new LinkedList<Activity>();

	public static synchronized void add(Activity activity) {
		mActivities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 关闭所有记录的 Activity
	 */
	public static synchronized void close() {
		// The loop runs over a copy and the registry is emptied first, so an add or remove made
		// while the loop runs cannot disturb the iteration.
		List<Activity> activities = new ArrayList<Activity>(mActivities);
		mActivities.clear();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
