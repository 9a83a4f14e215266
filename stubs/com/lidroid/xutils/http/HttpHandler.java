// Stand-in for xUtils 2 HttpHandler: one running HttpUtils request, which the caller may cancel.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a text request with HttpURLConnection on a background thread; callbacks go to the main thread. */
public class HttpHandler<T> {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	/** Cached GET responses by URL. */
	private static final Map<String, Cached> CACHE = new ConcurrentHashMap<>();

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final int timeout;
	private final String charset;
	private final long cacheExpiry;
	private final RequestCallBack<String> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	/** Starts the request; a GET answer is kept for cacheExpiry ms when that is above 0. */
	public HttpHandler(HttpRequest.HttpMethod method, String url, int timeout, String charset, long cacheExpiry,
			RequestCallBack<String> callBack) {
		this.method = method;
		this.url = url;
		this.timeout = timeout;
		this.charset = charset;
		this.cacheExpiry = cacheExpiry;
		this.callBack = callBack;
		post(callBack::onStart);
		EXECUTOR.execute(this::run);
	}

	/** Stops the request; its callback gets no further calls. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private void run() {
		boolean get = method == HttpRequest.HttpMethod.GET;
		Cached cached = get ? CACHE.get(url) : null;
		if (cached != null && cached.until > System.currentTimeMillis()) {
			post(() -> callBack.onSuccess(new ResponseInfo<>(cached.text)));
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			if (cancelled) {
				return;
			}
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// A request other than GET sends an empty body here, whereas xUtils sends the
			// RequestParams as the request entity.
			if (!get) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				fail(new HttpException("HTTP " + code, null));
				return;
			}
			long total = conn.getContentLength();
			byte[] body;
			try (InputStream in = conn.getInputStream()) {
				body = in.readAllBytes();
			}
			long current = body.length;
			String text = new String(body, charset);
			if (get && cacheExpiry > 0) {
				CACHE.put(url, new Cached(text, System.currentTimeMillis() + cacheExpiry));
			}
			// Progress is reported once, after the whole body has been read, whereas xUtils calls
			// onLoading repeatedly during the download.
			post(() -> callBack.onLoading(total, current, false));
			post(() -> callBack.onSuccess(new ResponseInfo<>(text)));
		} catch (IOException | RuntimeException e) {
			fail(new HttpException(String.valueOf(e.getMessage()), e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(HttpException e) {
		post(() -> callBack.onFailure(e, e.getMessage()));
	}

	/** Runs r on the main thread unless cancelled by then. */
	private void post(Runnable r) {
		main.post(() -> {
			if (!cancelled) {
				r.run();
			}
		});
	}

	private static class Cached {
		final String text;
		final long until;

		Cached(String text, long until) {
			this.text = text;
			this.until = until;
		}
	}
}
