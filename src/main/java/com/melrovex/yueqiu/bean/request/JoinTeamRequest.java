/*
 * Holds the two ids of one join request; the setters store them unchecked, and an unset id stays
 * null.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Asks for memberId to join teamId.
 */
public class JoinTeamRequest extends BaseRequest {
    private String teamId;
    private String memberId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
