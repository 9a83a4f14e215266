package com.melrovex.yueqiu.bean.request;

/**
 * Carries the id of the album photo to delete.
 */
public class AlbumImageDeleteRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
