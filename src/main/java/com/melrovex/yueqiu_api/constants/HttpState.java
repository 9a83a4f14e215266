/*
 * HTTP 200 success code and a shared timeout value of 8000.
 */
package com.melrovex.yueqiu_api.constants;

public interface HttpState {
    public final static int HTTP_OK = 200;

    public static final int HTTP_TIMEOUT = 8000;
}
