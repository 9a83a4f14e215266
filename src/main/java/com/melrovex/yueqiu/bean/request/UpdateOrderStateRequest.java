package com.melrovex.yueqiu.bean.request;

/**
 * Reports the pay way used for order orderNum and the payment's status (1 success, 0 cancelled,
 * -1 failed, -2 no payment plugin).
 */
public class UpdateOrderStateRequest extends BaseRequest {
    private String payWay;
    private String orderNum;
    private int payStatus;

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

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
