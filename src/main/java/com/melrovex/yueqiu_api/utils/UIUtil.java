package com.melrovex.yueqiu_api.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melrovex.yueqiu_api.BaseApplication;

/**
 * UI helpers that need no context of their own.
 */
public class UIUtil {

	public static Context getContext() {
		return BaseApplication.getContext();
	}

	/**
	 * Inflates a layout with the application context and no parent.
	 */
	public static View inflate(int resId) {
		return LayoutInflater.from(getContext()).inflate(resId, null);
	}

	/**
	 * Posts the runnable to the main thread; it always runs later, even when called there.
	 */
	public static void runInMainThread(Runnable runnable) {
		BaseApplication.getmMainThreadHandler().post(runnable);
	}
}
