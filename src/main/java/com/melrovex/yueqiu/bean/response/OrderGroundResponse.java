/*
 * Extends BaseResponse with a list of OrderGroundBean in data; getData returns the stored list
 * reference itself, so edits to it are shared.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;

import java.util.List;

public class OrderGroundResponse extends BaseResponse {
    private List<OrderGroundBean> data;

    public List<OrderGroundBean> getData() {
        return data;
    }

    public void setData(List<OrderGroundBean> data) {
        this.data = data;
    }
}
