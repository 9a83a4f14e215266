/*
 * Holds one album as the reply sends it; the accessors store and return values with no conversion.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One team album: id, name, cover image, photo count and creation time in milliseconds.
 */
public class AlbumBean extends BaseBean {
    private String id;
    private String name;
    private String cover;
    /**
     * picNum is an int, so a missing count reads as 0.
     */
    private int picNum;
    /**
     * A long in milliseconds, as java.util.Date expects, for example new Date(createTime); a
     * missing value reads as 0, which is the Unix epoch.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
