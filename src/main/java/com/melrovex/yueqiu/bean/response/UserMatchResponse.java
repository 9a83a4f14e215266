/*
 * Extends BaseResponse with a list of UserMatchBean in data, the list form of the single item held
 * by TeamMatchResponse.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.UserMatchBean;

import java.util.List;

public class UserMatchResponse extends BaseResponse {
    private List<UserMatchBean> data;

    public List<UserMatchBean> getData() {
        return data;
    }

    public void setData(List<UserMatchBean> data) {
        this.data = data;
    }
}
