/*
 * Holds a team id, a field item id and a remark as strings alongside the header from BaseRequest;
 * the setters store values as given, and unset ones stay null.
 */
package com.melrovex.yueqiu.bean.request;

public class CreateOrderGroundRequest extends BaseRequest {
    private String teamId;
    private String footballFieldItemId;
    private String remark;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getFootballFieldItemId() {
        return footballFieldItemId;
    }

    public void setFootballFieldItemId(String footballFieldItemId) {
        this.footballFieldItemId = footballFieldItemId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
