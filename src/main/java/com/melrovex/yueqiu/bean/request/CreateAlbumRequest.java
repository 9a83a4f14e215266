package com.melrovex.yueqiu.bean.request;

/**
 * Creates an album called name for the team teamId.
 */
public class CreateAlbumRequest extends BaseRequest {
    private String teamId;
    private String name;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
