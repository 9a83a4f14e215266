package com.melrovex.yueqiu_api.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities, used to close several screens at once.
 */
public class AppManager {

	private static AppManager instance = null;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * Adds an activity to the top of the stack.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * Removes an activity from the stack without finishing it. Unknown activities are ignored.
	 */
	public synchronized void removeActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * Removes and finishes every activity of the given class.
	 */
	public void finishActivity(Class<?> cls) {
		finishActivitys(cls);
	}

	/**
	 * Removes and finishes every activity whose class is one of the given classes.
	 */
	public void finishActivitys(Class<?>... classes) {
		List<Activity> toFinish = new ArrayList<Activity>();
		synchronized (this) {
			for (Activity activity : activityStack) {
				for (Class<?> cls : classes) {
					if (activity.getClass().equals(cls)) {
						toFinish.add(activity);
						break;
					}
				}
			}
			activityStack.removeAll(toFinish);
		}
		// Finished outside the loop, since finish() may call removeActivity again.
		for (Activity activity : toFinish) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
