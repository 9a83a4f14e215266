/*
 * Holds one member id and one team id; the setters store each unchecked, and a field never set
 * reads back as null.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Recommends memberId to the team teamId.
 */
public class RecommondToTeamRequest extends BaseRequest {
    private String memberId;
    private String teamId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
