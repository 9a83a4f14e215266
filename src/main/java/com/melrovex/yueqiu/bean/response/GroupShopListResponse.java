/*
 * Extends BaseResponse with a list of GroupShopBean in data; getData hands back the stored list
 * reference, not a copy.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.GroupShopBean;

import java.util.List;

public class GroupShopListResponse extends BaseResponse {
    private List<GroupShopBean> data;

    public List<GroupShopBean> getData() {
        return data;
    }

    public void setData(List<GroupShopBean> data) {
        this.data = data;
    }
}
