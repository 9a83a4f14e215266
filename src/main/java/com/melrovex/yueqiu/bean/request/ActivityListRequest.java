package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the activities of one city, named by cityId.
 */
public class ActivityListRequest extends BaseRequest {
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
