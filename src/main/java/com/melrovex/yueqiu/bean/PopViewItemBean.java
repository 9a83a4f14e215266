package com.melrovex.yueqiu.bean;

/**
 * One entry of a drop-down list: the name shown and the value it stands for.
 */
public class PopViewItemBean {
    private String name;
    private String value;

    public PopViewItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
