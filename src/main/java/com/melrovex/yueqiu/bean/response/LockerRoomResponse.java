/*
 * Extends BaseResponse with one LockerRoomBean in data, null until setData stores a value.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.LockerRoomBean;

public class LockerRoomResponse extends BaseResponse {
    private LockerRoomBean data;

    public LockerRoomBean getData() {
        return data;
    }

    public void setData(LockerRoomBean data) {
        this.data = data;
    }
}
