/*
 * Extends BaseResponse with one TeamBean in data, null until setData stores a value.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.TeamBean;

public class TeamInfoResponse extends BaseResponse {
    private TeamBean data;

    public TeamBean getData() {
        return data;
    }

    public void setData(TeamBean data) {
        this.data = data;
    }
}
