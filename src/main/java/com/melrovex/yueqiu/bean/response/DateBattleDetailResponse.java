/*
 * Extends BaseResponse with one DateBattleDetailBean in data; the getter and setter store and
 * return it without checks or copying.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.DateBattleDetailBean;

public class DateBattleDetailResponse extends BaseResponse {
    private DateBattleDetailBean data;

    public DateBattleDetailBean getData() {
        return data;
    }

    public void setData(DateBattleDetailBean data) {
        this.data = data;
    }
}
