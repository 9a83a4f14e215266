/*
 * Pairs a formation id with a member id as strings, on top of the header BaseRequest fills at
 * construction; both stay null until set.
 */
package com.melrovex.yueqiu.bean.request;

public class JoinLockerRoomRequest extends BaseRequest {
    private String formationId;
    private String memberId;

    public String getFormationId() {
        return formationId;
    }

    public void setFormationId(String formationId) {
        this.formationId = formationId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
