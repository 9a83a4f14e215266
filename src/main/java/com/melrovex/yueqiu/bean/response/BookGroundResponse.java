package com.melrovex.yueqiu.bean.response;

/**
 * The payload is the id of the new order, as text; null until set.
 */
public class BookGroundResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
