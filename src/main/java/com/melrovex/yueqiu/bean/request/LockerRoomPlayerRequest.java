/*
 * Adds a single formation id string to the header-carrying BaseRequest; it is null until set.
 */
package com.melrovex.yueqiu.bean.request;

public class LockerRoomPlayerRequest extends BaseRequest {
    private String formationId;

    public String getFormationId() {
        return formationId;
    }

    public void setFormationId(String formationId) {
        this.formationId = formationId;
    }
}
