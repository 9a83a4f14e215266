package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the match whose score state is asked for.
 */
public class GameStateRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
