/*
 * Extends BaseResponse with a list of LockerRoomPlayerBean in data; the list is returned as
 * stored, so editing it changes what every holder sees.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;

import java.util.List;

public class LockerRoomPlayerResponse extends BaseResponse {
    private List<LockerRoomPlayerBean> data;

    public List<LockerRoomPlayerBean> getData() {
        return data;
    }

    public void setData(List<LockerRoomPlayerBean> data) {
        this.data = data;
    }
}
