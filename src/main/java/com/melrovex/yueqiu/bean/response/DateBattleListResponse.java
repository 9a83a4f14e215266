/*
 * Extends BaseResponse with a list of DateBattleBean in data; getData returns the stored list
 * itself, so changes made through it are shared.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.DateBattleBean;

import java.util.List;

public class DateBattleListResponse extends BaseResponse {
    private List<DateBattleBean> data;

    public List<DateBattleBean> getData() {
        return data;
    }

    public void setData(List<DateBattleBean> data) {
        this.data = data;
    }
}
