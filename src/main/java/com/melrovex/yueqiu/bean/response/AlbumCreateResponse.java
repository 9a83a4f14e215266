/*
 * Extends BaseResponse with a single AlbumBean held in data, which stays null until setData stores
 * one.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.AlbumBean;

public class AlbumCreateResponse extends BaseResponse {
    private AlbumBean data;

    public AlbumBean getData() {
        return data;
    }

    public void setData(AlbumBean data) {
        this.data = data;
    }
}
