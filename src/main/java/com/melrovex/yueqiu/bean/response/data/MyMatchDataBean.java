/*
 * Splits matches into two lists of UserMatchBean, finished and unfinished. Each list is null until
 * it is set and is returned as the same reference that was stored.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

public class MyMatchDataBean extends BaseBean {
    private List<UserMatchBean> finishList;
    private List<UserMatchBean> unFinishList;// 比赛列表
    public List<UserMatchBean> getFinishList() {
        return finishList;
    }

    public void setFinishList(List<UserMatchBean> finishList) {
        this.finishList = finishList;
    }

    public List<UserMatchBean> getUnFinishList() {
        return unFinishList;
    }

    public void setUnFinishList(List<UserMatchBean> unFinishList) {
        this.unFinishList = unFinishList;
    }
}
