package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.MemberBean;

import java.util.List;

/**
 * The payload is a list of MemberBean; null until set.
 */
public class PlayerListResponse extends BaseResponse {
    private List<MemberBean> data;

    public List<MemberBean> getData() {
        return data;
    }

    public void setData(List<MemberBean> data) {
        this.data = data;
    }
}
