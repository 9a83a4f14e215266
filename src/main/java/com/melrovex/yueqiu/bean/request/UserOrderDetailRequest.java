/*
 * Holds two ids for an order lookup; the accessors just store and return them, so an unset
 * memberId or orderNum reads back null.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the detail of order orderNum of memberId.
 */
public class UserOrderDetailRequest extends BaseRequest {
    private String memberId;
    private String orderNum;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
