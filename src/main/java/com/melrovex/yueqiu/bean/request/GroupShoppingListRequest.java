package com.melrovex.yueqiu.bean.request;

/**
 * Asks for one page of group buys in cityId; the paging fields come from BaseRequest.
 */
public class GroupShoppingListRequest extends BaseRequest {
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
