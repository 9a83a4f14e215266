/*
 * Holds the registration values as five independent strings; setters store each as passed and
 * getters return it, so nothing here enforces which fields a phone sign-up or a third-party
 * sign-up must fill.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries the registration data: mobile, code, password and, for third-party accounts, openId and
 * loginType.
 */
public class RegisterRequest extends BaseRequest {
    private String mobile;
    private String vcode;
    /**
     * openId and loginType stay null for a plain phone registration unless the caller sets them.
     */
    private String openId;
    private String loginType;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
