/*
 * Extends BaseResponse with one OrderTimeBean in data, stored and returned unchanged by its getter
 * and setter.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.OrderTimeBean;

public class OrderTimeResponse extends BaseResponse {
    private OrderTimeBean data;

    public OrderTimeBean getData() {
        return data;
    }

    public void setData(OrderTimeBean data) {
        this.data = data;
    }
}
