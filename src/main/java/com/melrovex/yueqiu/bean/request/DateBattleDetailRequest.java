package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the date battle to show.
 */
public class DateBattleDetailRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
