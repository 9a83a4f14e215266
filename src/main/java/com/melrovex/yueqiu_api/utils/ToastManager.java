package com.melrovex.yueqiu_api.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; a new message replaces the one on screen.
 */
public class ToastManager {

	private static ToastManager instance = null;
	private Toast mToast;

	private ToastManager() {
	}

	public static synchronized ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}

	/**
	 * Call on the main thread.
	 */
	public void showToast(Context context, String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
