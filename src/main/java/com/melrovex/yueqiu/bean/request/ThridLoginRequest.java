/*
 * Pairs a third-party account id with its login type; both are plain strings stored and returned
 * unchanged, null until set.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries the third-party account id and its login type.
 */
public class ThridLoginRequest extends BaseRequest {
    private String openId;
    private String loginType;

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
}
