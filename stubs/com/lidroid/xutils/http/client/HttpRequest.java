// Stand-in for xUtils 2 HttpRequest: only its HttpMethod names are used.
package com.lidroid.xutils.http.client;

/** Holder of the request methods. */
public final class HttpRequest {

	private HttpRequest() {
	}

	/** Request methods HttpUtils sends. */
	public enum HttpMethod {
		GET, POST
	}
}
