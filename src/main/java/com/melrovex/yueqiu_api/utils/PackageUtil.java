package com.melrovex.yueqiu_api.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melrovex.yueqiu_api.BaseApplication;

/**
 * Package information of the app.
 */
public class PackageUtil {

	/**
	 * versionName from the manifest; "" when it is not set.
	 */
	public static String getVersionName() {
		Context context = BaseApplication.getContext();
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
			return "";
		}
	}
}
