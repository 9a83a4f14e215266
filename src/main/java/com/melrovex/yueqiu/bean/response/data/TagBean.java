/*
 * Plain holder with private fields and pass-through accessors; no method changes up step by step,
 * so a new count must be written with setUp.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One tag of a member and its vote count up.
 */
public class TagBean extends BaseBean {
    private String tagId;
    private String name;
    /**
     * up defaults to 0, and setUp accepts negative values.
     */
    private int up;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }
}
