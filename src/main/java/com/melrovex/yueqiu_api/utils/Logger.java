/*
 * Writes error logs under the tag "yueqiu" or a given tag.
 */
package com.melrovex.yueqiu_api.utils;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class Logger {

	private static final String TAG = "yueqiu";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * getMessage() may be null, and the throwable itself is passed so its stack trace is logged.
	 */
	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}
}
