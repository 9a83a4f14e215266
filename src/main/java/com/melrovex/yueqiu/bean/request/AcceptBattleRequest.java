/*
 * Carries an id, a team id and a remark as plain strings, on top of the header BaseRequest fills
 * when the object is built; unset values stay null.
 */
package com.melrovex.yueqiu.bean.request;

public class AcceptBattleRequest extends BaseRequest {
    private String id;
    private String toTeamId;
    private String toRemark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToTeamId() {
        return toTeamId;
    }

    public void setToTeamId(String toTeamId) {
        this.toTeamId = toTeamId;
    }

    public String getToRemark() {
        return toRemark;
    }

    public void setToRemark(String toRemark) {
        this.toRemark = toRemark;
    }
}
