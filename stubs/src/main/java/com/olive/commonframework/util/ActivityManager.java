// Stand-in for the olive common-framework library: an Application base that keeps the open activities.
package com.olive.commonframework.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

public class ActivityManager extends Application {
	private static ActivityManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every activity added so far.
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
