// Stand-in for xUtils 2 HttpUtils: sends text requests with HttpURLConnection on a background thread
// and reports to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/** HTTP client settings and request start. */
public class HttpUtils {
	private int timeout = 15000;
	private String charset = "UTF-8";
	private long currentCacheExpiry;

	/** Connect and read timeout in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Charset the response text is read in. */
	public void configResponseTextCharset(String charset) {
		this.charset = charset;
	}

	/** How long GET answers of the following requests are reused, in ms. */
	public void configCurrentHttpCacheExpiry(long expiry) {
		currentCacheExpiry = expiry;
	}

	/** Starts the request; params carry nothing (see RequestParams). */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return new HttpHandler<>(method, url, timeout, charset, currentCacheExpiry, callBack);
	}
}
