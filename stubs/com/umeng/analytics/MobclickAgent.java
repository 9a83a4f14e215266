// Stand-in for Umeng analytics MobclickAgent: every call is accepted and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

/** Analytics events (ignored). */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}
}
