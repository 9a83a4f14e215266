package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.OrderBean;

import java.util.List;

/**
 * The payload is one page of OrderBean; totalPage comes from BaseResponse.
 */
public class UserOrderResponse extends BaseResponse {
    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }
}
