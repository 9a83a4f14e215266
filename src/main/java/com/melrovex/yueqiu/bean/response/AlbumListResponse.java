package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.AlbumBean;

import java.util.List;

/**
 * The payload is a list of AlbumBean; null until set.
 */
public class AlbumListResponse extends BaseResponse {
    private List<AlbumBean> data;

    public List<AlbumBean> getData() {
        return data;
    }

    public void setData(List<AlbumBean> data) {
        this.data = data;
    }
}
