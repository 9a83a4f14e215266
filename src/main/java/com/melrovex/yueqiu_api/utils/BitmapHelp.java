package com.melrovex.yueqiu_api.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * Holds the one BitmapUtils shared by all screens.
 */
public class BitmapHelp {

	private static BitmapUtils bitmapUtils = null;

	private BitmapHelp() {
	}

	/**
	 * Creates the shared BitmapUtils on the first call; pass the application context.
	 */
	public static synchronized BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
