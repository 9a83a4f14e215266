package com.melrovex.yueqiu.bean.response.data;

/**
 * One home banner; url is the page it opens.
 */
public class BannerBean extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
