/*
 * Extends BaseResponse with a list of AlbumPhotoBean in data; getData returns the stored list
 * itself, not a copy, so edits to it are shared by every holder.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.AlbumPhotoBean;

import java.util.List;

public class AlbumPhotoListResponse extends BaseResponse {
    private List<AlbumPhotoBean> data;

    public List<AlbumPhotoBean> getData() {
        return data;
    }

    public void setData(List<AlbumPhotoBean> data) {
        this.data = data;
    }
}
