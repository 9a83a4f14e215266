/*
 * Holds the three values of one photo save; setters keep each string as given and getters return
 * it, with no check that the album belongs to the member.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Adds the uploaded file filePath to the album albumId for memberId.
 */
public class SavePhotoRequest extends BaseRequest {
    private String memberId;
    private String albumId;
    /**
     * Plain text; nothing here checks that the path exists.
     */
    private String filePath;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
