/*
 * Holds the mobile number and its verification code as text. Neither is checked here, so their
 * format and presence are up to the caller.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries the mobile number to bind and its verification code.
 */
public class BindPhoneRequest extends BaseRequest {
    private String mobile;
    private String verificationCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
