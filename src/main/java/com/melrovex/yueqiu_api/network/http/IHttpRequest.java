/*
 * Callback contract through which HttpRequests reports success, failure, request handles and lack
 * of network.
 */
package com.melrovex.yueqiu_api.network.http;

public interface IHttpRequest {
	public void accessSucc(int requestCode, Object obj);

	public void accessFail(int requestCode, Object obj);
	
	public void requestHandler(Object handler);

	public void startRequest();

	public void noNetWork();

}
