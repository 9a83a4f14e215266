package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.VoucherBean;

import java.util.List;

/**
 * The payload is a list of VoucherBean; null until set.
 */
public class VoucherListResponse extends BaseResponse {
    private List<VoucherBean> data;

    public List<VoucherBean> getData() {
        return data;
    }

    public void setData(List<VoucherBean> data) {
        this.data = data;
    }
}
