// Stand-in for Umeng analytics AnalyticsConfig: settings are accepted and ignored.
package com.umeng.analytics;

/** Analytics settings (ignored). */
public class AnalyticsConfig {

	private AnalyticsConfig() {
	}

	public static void enableEncrypt(boolean enable) {
	}
}
