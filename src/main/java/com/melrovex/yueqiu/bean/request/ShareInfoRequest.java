package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the share content of order orderNum of the given goods type.
 */
public class ShareInfoRequest extends BaseRequest {
    private String goodsType;
    private String orderNum;

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
