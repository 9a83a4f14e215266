package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.UserInfoBean;

/**
 * Carries one UserInfoBean as the payload; data is null until set, so check first.
 */
public class UserInfoResponse extends BaseResponse {
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }
}
