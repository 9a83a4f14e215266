// Stand-in for xUtils 2 BitmapCommonUtils: the screen size as a BitmapSize.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/** Bitmap helpers that depend on the device. */
public class BitmapCommonUtils {

	private BitmapCommonUtils() {
	}

	/** The display's size in pixels. */
	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
	}
}
