// Stand-in for xUtils 2 RequestParams: the parameters of an HttpUtils request. The app never fills
// any, so it carries none and requests go out without parameters.
package com.lidroid.xutils.http;

/** Request parameters (none). */
public class RequestParams {
}
