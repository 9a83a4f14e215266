/*
 * Holds fromTeamId, footballFieldItemId and fromRemark as strings, added to the header that
 * BaseRequest builds on construction; unset values stay null.
 */
package com.melrovex.yueqiu.bean.request;

public class CreateBattleRequest extends BaseRequest {
    private String fromTeamId;
    private String footballFieldItemId;
    /**
     * No length or content check is made on the remark here.
     */
    private String fromRemark;

    public String getFromTeamId() {
        return fromTeamId;
    }

    public void setFromTeamId(String fromTeamId) {
        this.fromTeamId = fromTeamId;
    }

    public String getFootballFieldItemId() {
        return footballFieldItemId;
    }

    public void setFootballFieldItemId(String footballFieldItemId) {
        this.footballFieldItemId = footballFieldItemId;
    }

    public String getFromRemark() {
        return fromRemark;
    }

    public void setFromRemark(String fromRemark) {
        this.fromRemark = fromRemark;
    }
}
