package com.melrovex.yueqiu.bean.response.data;

/**
 * One photo of an album: its id and the path of the stored file.
 */
public class AlbumPhotoBean extends BaseBean {
    private String id;
    private String filePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
