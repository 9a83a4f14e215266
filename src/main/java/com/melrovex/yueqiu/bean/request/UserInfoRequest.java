package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the member to show.
 */
public class UserInfoRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
