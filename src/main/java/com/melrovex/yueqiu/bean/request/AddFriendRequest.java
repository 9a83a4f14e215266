/*
 * Holds two member ids. Both start null, and no check is made on them here.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Asks to make toId a friend of fromId.
 */
public class AddFriendRequest extends BaseRequest {
    private String fromId;
    private String toId;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
