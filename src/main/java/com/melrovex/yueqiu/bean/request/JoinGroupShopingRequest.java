package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the group buy to join.
 */
public class JoinGroupShopingRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
