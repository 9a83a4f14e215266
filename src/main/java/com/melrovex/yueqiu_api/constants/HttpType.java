/*
 * Lower-case request type names for GET, POST and download requests.
 */
package com.melrovex.yueqiu_api.constants;

public interface HttpType {
    static final String GET = "get";
    static final String POST = "post";
    static final String DOWNLOAD = "download";
}
