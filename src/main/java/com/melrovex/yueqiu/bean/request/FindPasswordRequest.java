/*
 * Groups the three values of a password reset; setters keep each string exactly as passed and
 * getters return it, so an unset field is null.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Sets a new password for mobile, proved by the verification code.
 */
public class FindPasswordRequest extends BaseRequest {
    private String mobile;
    private String verificationCode;
    /**
     * No rule on length or content is applied here; newPassword is returned just as it was set.
     */
    private String newPassword;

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

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
