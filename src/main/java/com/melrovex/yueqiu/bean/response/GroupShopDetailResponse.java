/*
 * Extends BaseResponse with one GroupShopDetailBean in data; the accessors store and return it
 * unchanged, with no checks or copying.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.GroupShopDetailBean;

public class GroupShopDetailResponse extends BaseResponse {
    private GroupShopDetailBean data;

    public GroupShopDetailBean getData() {
        return data;
    }

    public void setData(GroupShopDetailBean data) {
        this.data = data;
    }
}
