package com.melrovex.yueqiu.bean.request;

/**
 * Carries the order number an order action applies to.
 */
public class OrderOptionRequest extends BaseRequest {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
