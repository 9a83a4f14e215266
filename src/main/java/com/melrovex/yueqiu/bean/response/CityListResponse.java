package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.CityBean;

import java.util.List;

/**
 * The payload is a list of CityBean; null until set.
 */
public class CityListResponse extends BaseResponse {
    private List<CityBean> data;

    public List<CityBean> getData() {
        return data;
    }

    public void setData(List<CityBean> data) {
        this.data = data;
    }
}
