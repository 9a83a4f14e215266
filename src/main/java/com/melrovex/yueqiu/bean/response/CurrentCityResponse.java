/*
 * Extends BaseResponse with one CityBean in data, null until setData stores a value.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.CityBean;

public class CurrentCityResponse extends BaseResponse {
    private CityBean data;

    public CityBean getData() {
        return data;
    }

    public void setData(CityBean data) {
        this.data = data;
    }
}
