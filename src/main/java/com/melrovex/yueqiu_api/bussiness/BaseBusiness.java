package com.melrovex.yueqiu_api.bussiness;

import com.alibaba.fastjson.JSON;
import com.melrovex.yueqiu_api.network.http.HttpRequests;
import com.melrovex.yueqiu_api.network.http.IHttpRequest;

/**
 * Base of every business class: holds the caller to report to, the request code and key, and
 * the HttpRequests that sends the request. Subclasses implement startRequest, accessSucc and
 * accessFail.
 */
public abstract class BaseBusiness implements IHttpRequest {

	protected IBaseBusiness iBaseBusiness;
	protected HttpRequests mHttpRequest;
	private int requestCode;
	private String key;

	public BaseBusiness(IBaseBusiness iBaseBusiness) {
		this.iBaseBusiness = iBaseBusiness;
		this.mHttpRequest = new HttpRequests(this);
	}

	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * The code is handed back unchanged in onBusinessSucc/onBusinessFail.
	 */
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The key is the last part of the request url, appended to the module url.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Serialises a request bean to JSON through its getters.
	 */
	public String beanToJson(Object bean) {
		return JSON.toJSONString(bean);
	}

	@Override
	public void requestHandler(Object handler) {
		iBaseBusiness.requestHandler(handler);
	}

	@Override
	public void noNetWork() {
		iBaseBusiness.setNetWork();
	}
}
