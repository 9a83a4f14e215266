package com.melrovex.yueqiu.bean.request;

/**
 * Asks for one page of the albums of teamId; pageIndex comes from BaseRequest.
 */
public class TeamAlbumRequest extends BaseRequest {
    private String teamId;
    private int pageSize;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
