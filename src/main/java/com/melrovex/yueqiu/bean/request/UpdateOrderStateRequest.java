package com.melrovex.yueqiu.bean.request;

/**
 * Reports the pay way used for order orderNum.
 */
public class UpdateOrderStateRequest extends BaseRequest {
    private String payWay;
    private String orderNum;

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
