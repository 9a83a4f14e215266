package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;

/**
 * Carries one OrderDetailBean as the payload; data is null until set.
 */
public class UserOrderDetailResponse extends BaseResponse {
    private OrderDetailBean data;

    public OrderDetailBean getData() {
        return data;
    }

    public void setData(OrderDetailBean data) {
        this.data = data;
    }
}
