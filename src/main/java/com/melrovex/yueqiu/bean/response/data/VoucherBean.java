/*
 * Plain holder for one voucher, with private fields and accessors that store and return values
 * unchanged. No method compares expireTime with the clock, so whether a voucher has expired is
 * left to whoever reads it.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One voucher: id, code, price, isCommon (1 common) and expiry time in milliseconds.
 */
public class VoucherBean extends BaseBean {
    private String id;
    private String voucherCode;
    private float price;
    /**
     * isCommon is an int, not a boolean, so setIsCommon accepts any value, and it defaults to 0.
     */
    private int isCommon;
    private long expireTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
