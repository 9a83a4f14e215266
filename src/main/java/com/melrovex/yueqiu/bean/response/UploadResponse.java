package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.UploadBean;

/**
 * Carries one UploadBean with the stored path of the upload; data is null until set.
 */
public class UploadResponse extends BaseResponse {
    private UploadBean data;

    public UploadBean getData() {
        return data;
    }

    public void setData(UploadBean data) {
        this.data = data;
    }
}
