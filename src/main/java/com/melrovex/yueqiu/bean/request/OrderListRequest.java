package com.melrovex.yueqiu.bean.request;

/**
 * Asks for one page of the orders of memberId; the paging fields come from BaseRequest.
 */
public class OrderListRequest extends BaseRequest {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
