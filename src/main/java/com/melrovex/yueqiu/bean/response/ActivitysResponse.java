package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.ActivityBean;

import java.util.List;

/**
 * The payload is a list of ActivityBean; null until set.
 */
public class ActivitysResponse extends BaseResponse {
    private List<ActivityBean> data;

    public List<ActivityBean> getData() {
        return data;
    }

    public void setData(List<ActivityBean> data) {
        this.data = data;
    }
}
