package com.melrovex.yueqiu_api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base application: keeps the application context, the main thread handler and the main looper
 * in statics so that classes without a context of their own can reach them.
 */
public class BaseApplication extends Application {

	private static BaseApplication mApplication = null;
	private static Context mContext = null;
	private static Handler mMainThreadHandler = null;
	private static Looper mMainLooper = null;

	/**
	 * The statics are set first, so a subclass may use them (for example SharedPreferencesUtil)
	 * right after calling super.onCreate().
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		mContext = getApplicationContext();
		mMainLooper = getMainLooper();
		mMainThreadHandler = new Handler(mMainLooper);
	}

	public static BaseApplication getApplication() {
		return mApplication;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Named with "m" like getmMainLooper: Context itself has a (hidden) instance method
	 * getMainThreadHandler(), which a static method of the same name may not hide.
	 */
	public static Handler getmMainThreadHandler() {
		return mMainThreadHandler;
	}

	/**
	 * Never null: before onCreate has run, the process main looper is returned.
	 */
	public static Looper getmMainLooper() {
		return mMainLooper != null ? mMainLooper : Looper.getMainLooper();
	}
}
