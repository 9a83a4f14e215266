package com.melrovex.yueqiu.bean.response.data;

/**
 * Payload of RegisterResponse: the id of the new member.
 */
public class RegisterBean extends BaseBean {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
