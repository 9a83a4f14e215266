/*
 * Two-field bean for a login; setters keep the strings as passed and getters return them, null if
 * never set.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries mobile and password for a login.
 */
public class LoginRequest extends BaseRequest {
    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
