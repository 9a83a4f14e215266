package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the team to show.
 */
public class TeamInfoRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
