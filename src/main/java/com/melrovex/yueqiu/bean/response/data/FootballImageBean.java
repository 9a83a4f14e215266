package com.melrovex.yueqiu.bean.response.data;

/**
 * One photo of a ground; path is the image URL.
 */
public class FootballImageBean extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
