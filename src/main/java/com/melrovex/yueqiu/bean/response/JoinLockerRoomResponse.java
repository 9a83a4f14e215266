/*
 * Extends BaseResponse with a single LockerRoomPlayerBean in data, where LockerRoomPlayerResponse
 * holds a whole list of the same type.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;

public class JoinLockerRoomResponse extends BaseResponse {
    private LockerRoomPlayerBean data;

    public LockerRoomPlayerBean getData() {
        return data;
    }

    public void setData(LockerRoomPlayerBean data) {
        this.data = data;
    }
}
