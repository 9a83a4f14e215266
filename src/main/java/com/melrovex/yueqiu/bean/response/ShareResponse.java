package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.ShareBean;

/**
 * Carries one ShareBean as the payload; data is null until set.
 */
public class ShareResponse extends BaseResponse {
    private ShareBean data;

    public ShareBean getData() {
        return data;
    }

    public void setData(ShareBean data) {
        this.data = data;
    }
}
