/*
 * Bundles the identifiers and the answer for one join request into a bean whose accessors only
 * store and return values; no field is checked or derived from another, so the caller must fill
 * all five consistently.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Answers a join request (id) of memberId for teamId; agree and joinStatus are text.
 */
public class DealJoinTeamRequest extends BaseRequest {
    private String id;
    private String memberId;
    private String teamId;
    /**
     * agree is a string rather than a boolean, so whatever text the caller sets is kept as is, and
     * an unset answer stays null.
     */
    private String agree;
    private String joinStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }
}
