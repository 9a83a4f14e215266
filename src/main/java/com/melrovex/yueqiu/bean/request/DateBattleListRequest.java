/*
 * The overridden paging accessors use fields declared here in place of BaseRequest's own, which
 * stay 0.
 */
package com.melrovex.yueqiu.bean.request;

public class DateBattleListRequest extends BaseRequest{
	private int prePageNum;
	private int pageIndex;
	private String cityId;

	@Override
	public int getPrePageNum() {
		return prePageNum;
	}

	@Override
	public void setPrePageNum(int prePageNum) {
		this.prePageNum = prePageNum;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getCityId() {
		return cityId;
	}

	/**
	 * Separate from the header's city id, which comes from preferences; setting one leaves the
	 * other unchanged.
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}


}
