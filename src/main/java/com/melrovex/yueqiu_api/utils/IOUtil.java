package com.melrovex.yueqiu_api.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IOUtil {

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable io) {
		if (io != null) {
			try {
				io.close();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
	}
}
