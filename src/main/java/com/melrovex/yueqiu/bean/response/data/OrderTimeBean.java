/*
 * Groups a list of OrderTimeImageBean, a list of OrderTImeGapBean and one OrderGroundBean for the
 * pitch, each null until its setter runs. The getters return the stored references, so a caller
 * who edits a returned list changes this bean's list as well.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

public class OrderTimeBean extends BaseBean {

    private List<OrderTimeImageBean> footballImageList;
    private List<OrderTImeGapBean> footballFieldItemList;
    private OrderGroundBean footballInfo;

    public List<OrderTimeImageBean> getFootballImageList() {
        return footballImageList;
    }

    public void setFootballImageList(List<OrderTimeImageBean> footballImageList) {
        this.footballImageList = footballImageList;
    }

    public List<OrderTImeGapBean> getFootballFieldItemList() {
        return footballFieldItemList;
    }

    public void setFootballFieldItemList(List<OrderTImeGapBean> footballFieldItemList) {
        this.footballFieldItemList = footballFieldItemList;
    }

    public OrderGroundBean getFootballInfo() {
        return footballInfo;
    }

    public void setFootballInfo(OrderGroundBean footballInfo) {
        this.footballInfo = footballInfo;
    }
}
