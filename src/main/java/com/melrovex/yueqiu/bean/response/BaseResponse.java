package com.melrovex.yueqiu.bean.response;

/**
 * Superclass of the replies. The one common field the app reads through the beans is totalPage
 * of the paged lists (0 when absent); success, errorNum and message are read from the JSON by
 * FootBallBusiness.
 */
public class BaseResponse {
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
