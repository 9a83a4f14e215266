// Stand-in for xUtils 2 BitmapDecoder: decodes a drawable resource into a bitmap.
package com.lidroid.xutils.bitmap.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap decoding helpers. */
public class BitmapDecoder {

	private BitmapDecoder() {
	}

	/** The resource as a bitmap, or null when it cannot be decoded. */
	public static Bitmap decodeResource(Resources res, int resId) {
		try {
			return BitmapFactory.decodeResource(res, resId);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
