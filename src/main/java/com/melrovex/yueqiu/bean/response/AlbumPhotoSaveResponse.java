/*
 * Extends BaseResponse with one AlbumPhotoBean in data, the single-item counterpart to the list
 * held by AlbumPhotoListResponse.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.AlbumPhotoBean;

public class AlbumPhotoSaveResponse extends BaseResponse {
    private AlbumPhotoBean data;

    public AlbumPhotoBean getData() {
        return data;
    }

    public void setData(AlbumPhotoBean data) {
        this.data = data;
    }
}
