package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the matches of teamId, one page at a time, or for one match by id.
 */
public class UserMatchRequest extends BaseRequest {
    private String id;
    private String teamId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
