package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the vouchers of memberId.
 */
public class VoucherListRequest extends BaseRequest {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
