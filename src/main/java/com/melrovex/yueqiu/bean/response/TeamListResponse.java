package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.TeamBean;

import java.util.List;

/**
 * The payload is a list of TeamBean; null until set, never defaulted to empty.
 */
public class TeamListResponse extends BaseResponse {
    private List<TeamBean> data;

    public List<TeamBean> getData() {
        return data;
    }

    public void setData(List<TeamBean> data) {
        this.data = data;
    }
}
