/*
 * Base for every request class here: its constructor builds a Header from the device ID, stored
 * user token, location and current city, so each subclass gets one when created, with paging
 * fields beside it.
 */
package com.melrovex.yueqiu.bean.request;

import com.melrovex.yueqiu.YueQIuApplication;
import com.melrovex.yueqiu.bean.request.data.Header;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.SystemUtil;

import java.io.Serializable;

public class BaseRequest implements Serializable {
	/**
	 * Values are read once, at construction; a request built before login or a city change keeps
	 * the old token or city until setHeader replaces the header.
	 */
	public BaseRequest() {
        Header header = new Header();
        header.setDeviceId(SystemUtil.getIMEI());
        header.setClientType("android");
        header.setToken(SharedPreferencesUtil.getInstance().getUserToken());
        header.setAuthKey("AUTH_KEY_PLACEHOLDER");
        header.setLongitude(YueQIuApplication.mLongitude);
        header.setLatitude(YueQIuApplication.mLatitude);
        header.setCityId(SharedPreferencesUtil.getInstance().getCurrentCityId());
        setHeader(header);
	}

	private Header header;
	/**
	 * Both paging ints stay 0 unless set.
	 */
	private int prePageNum;
	private int pageIndex;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public int getPrePageNum() {
		return prePageNum;
	}

	public void setPrePageNum(int prePageNum) {
		this.prePageNum = prePageNum;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
