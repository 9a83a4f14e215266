package com.melrovex.yueqiu.bean.response.data;

/**
 * Payload of UploadResponse: the path under which the server stored the upload.
 */
public class UploadBean extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
