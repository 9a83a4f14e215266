package com.melrovex.yueqiu.bean.request;

import java.io.File;

/**
 * Carries the local file to upload; it is sent as a multipart part, not as JSON.
 */
public class UploadRequest extends BaseRequest {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
