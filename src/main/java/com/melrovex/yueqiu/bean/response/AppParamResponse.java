/*
 * Extends BaseResponse with a single ParamBean in data, null until setData is called.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.ParamBean;

public class AppParamResponse extends BaseResponse {
    private ParamBean data;

    public ParamBean getData() {
        return data;
    }

    public void setData(ParamBean data) {
        this.data = data;
    }
}
