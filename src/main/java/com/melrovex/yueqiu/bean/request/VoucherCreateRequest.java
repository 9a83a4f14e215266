package com.melrovex.yueqiu.bean.request;

/**
 * Carries the voucher code to redeem.
 */
public class VoucherCreateRequest extends BaseRequest {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
