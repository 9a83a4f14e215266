/*
 * Extends BaseResponse with a single UserMatchBean in data, where UserMatchResponse carries a list
 * of the same type.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.UserMatchBean;

public class TeamMatchResponse extends BaseResponse {
    private UserMatchBean data;

    public UserMatchBean getData() {
        return data;
    }

    public void setData(UserMatchBean data) {
        this.data = data;
    }
}
