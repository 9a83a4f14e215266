package com.melrovex.yueqiu_api.network.http;

import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP requests over HttpURLConnection. Call only from a worker thread.
 */
public class HttpHelper {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * Sends a GET request. Returns null when no response arrives.
	 */
	public static HttpResult get(String url) {
		return execute(url, "GET", null);
	}

	/**
	 * Posts the body as JSON (UTF-8). Returns null when no response arrives.
	 */
	public static HttpResult post(String url, byte[] body) {
		return execute(url, "POST", body);
	}

	private static HttpResult execute(String url, String method, byte[] body) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept", "application/json");
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setFixedLengthStreamingMode(body.length);
				out = conn.getOutputStream();
				out.write(body);
				out.flush();
			}
			int code = conn.getResponseCode();
			return new HttpResult(conn, code);
		} catch (IOException e) {
			Logger.e(e);
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		} finally {
			IOUtil.close(out);
		}
	}

	/**
	 * Response of one request: status code and body. close() releases the connection.
	 */
	public static class HttpResult {
		private HttpURLConnection mConnection;
		private int mCode;
		private String mString;
		private boolean mRead;

		HttpResult(HttpURLConnection connection, int code) {
			mConnection = connection;
			mCode = code;
		}

		public int getCode() {
			return mCode;
		}

		/**
		 * The body as UTF-8 text, read once. Null when the status is not 2xx or the body cannot be
		 * read.
		 */
		public String getString() {
			if (!mRead) {
				mRead = true;
				if (mCode >= 200 && mCode < 300) {
					InputStream in = null;
					try {
						in = mConnection.getInputStream();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buff = new byte[4096];
						int len;
						while ((len = in.read(buff)) != -1) {
							baos.write(buff, 0, len);
						}
						mString = new String(baos.toByteArray(), "utf-8");
					} catch (IOException e) {
						Logger.e(e);
					} finally {
						IOUtil.close(in);
					}
				}
			}
			return mString;
		}

		public void close() {
			if (mConnection != null) {
				mConnection.disconnect();
				mConnection = null;
			}
		}
	}
}
