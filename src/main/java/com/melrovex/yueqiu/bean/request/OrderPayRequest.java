/*
 * Holds the three values of a payment call; each accessor just stores or returns a string, with no
 * link between the fields.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Asks to pay order orderNum through channel, optionally with a voucher code.
 */
public class OrderPayRequest extends BaseRequest {
    private String channel;
    private String orderNum;
    /**
     * Left null when never set; no other field here depends on it.
     */
    private String voucherCode;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
