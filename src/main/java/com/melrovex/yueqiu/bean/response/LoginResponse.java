package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.LoginBean;

/**
 * Carries one LoginBean as the payload; data is null until set, so check first.
 */
public class LoginResponse extends BaseResponse {
    private LoginBean data;

    public LoginBean getData() {
        return data;
    }

    public void setData(LoginBean data) {
        this.data = data;
    }
}
