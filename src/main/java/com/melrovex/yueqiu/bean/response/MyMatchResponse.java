/*
 * Extends BaseResponse with one MyMatchDataBean in data, which in turn splits UserMatchBean items
 * into finished and unfinished lists.
 */
package com.melrovex.yueqiu.bean.response;

import com.melrovex.yueqiu.bean.response.data.MyMatchDataBean;

public class MyMatchResponse extends BaseResponse {
    private MyMatchDataBean data;

    public MyMatchDataBean getData() {
        return data;
    }

    public void setData(MyMatchDataBean data) {
        this.data = data;
    }
}
