package com.melrovex.yueqiu.bean.request;

/**
 * Asks for a verification code to be sent to mobile.
 */
public class VerifyCodeRequest extends BaseRequest {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
