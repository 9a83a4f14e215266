/*
 * Extends BaseResponse with a single RegisterBean in data, which reads null until setData is
 * called.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.RegisterBean;

public  class RegisterResponse extends BaseResponse{
    private RegisterBean data;

    public RegisterBean getData() {
        return data;
    }

    public void setData(RegisterBean data) {
        this.data = data;
    }
}
