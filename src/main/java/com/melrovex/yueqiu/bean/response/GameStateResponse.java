/*
 * Extends BaseResponse with one GameStateBean in data, which reads null until setData is called.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.GameStateBean;

public class GameStateResponse extends BaseResponse {
    private GameStateBean data;

    public GameStateBean getData() {
        return data;
    }

    public void setData(GameStateBean data) {
        this.data = data;
    }
}
