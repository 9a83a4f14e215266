/*
 * Extends BaseResponse with a list of UserContactBean in data; getData returns the stored list
 * reference, so changes made through it are shared.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.UserContactBean;

import java.util.List;

public class UserContactsResponse extends BaseResponse {
    private List<UserContactBean> data;

    public List<UserContactBean> getData() {
        return data;
    }

    public void setData(List<UserContactBean> data) {
        this.data = data;
    }
}
