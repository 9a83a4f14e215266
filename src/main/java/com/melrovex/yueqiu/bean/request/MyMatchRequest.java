package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the matches of memberId.
 */
public class MyMatchRequest extends BaseRequest {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
