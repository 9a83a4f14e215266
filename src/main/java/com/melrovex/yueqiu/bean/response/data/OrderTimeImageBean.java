package com.melrovex.yueqiu.bean.response.data;

/**
 * One photo of a ground in OrderTimeBean; path is the image URL.
 */
public class OrderTimeImageBean extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
