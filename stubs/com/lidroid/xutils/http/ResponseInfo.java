// Stand-in for xUtils 2 ResponseInfo: the result of a successful HttpUtils request.
package com.lidroid.xutils.http;

/** A response body. */
public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
