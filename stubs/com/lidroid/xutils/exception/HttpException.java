// Stand-in for xUtils 2 HttpException: why an HttpUtils request failed.
package com.lidroid.xutils.exception;

/** A failed HTTP request: an error status or an I/O failure. */
public class HttpException extends Exception {

	public HttpException(String detail, Throwable cause) {
		super(detail, cause);
	}
}
