package com.melrovex.yueqiu.bean.request;

/**
 * Asks for one page of the photos of an album; pageIndex comes from BaseRequest.
 */
public class AlbumImageListRequest extends BaseRequest {
    private String albumId;
    private int pageSize;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
