package com.melrovex.yueqiu_api.utils;

import android.content.Context;

import com.melrovex.yueqiu_api.BaseApplication;

import java.io.File;

/**
 * App directories. Every dir path ends with "/" and the dir exists when it is returned.
 */
public class FileUtil {

	private static final String CACHE_DIR = "cache";
	private static final String ICON_DIR = "icon";

	/**
	 * Directory for cached request results and temporary files.
	 */
	public static String getCacheDir() {
		return getDir(CACHE_DIR);
	}

	/**
	 * Directory for pictures taken or made by the app (camera output, avatars, line-ups).
	 */
	public static String getIconDir() {
		return getDir(ICON_DIR);
	}

	/**
	 * File size in MB; 0 when the file does not exist.
	 */
	public static float getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0f;
		}
		return file.length() / 1024f / 1024f;
	}

	/**
	 * The app's external files dir (readable by the camera app), else its internal files dir.
	 */
	private static String getDir(String name) {
		Context context = BaseApplication.getContext();
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
