package com.melrovex.yueqiu.bean.userinfo;

/**
 * One row of a profile list: item name, value (text or image URL), tag text and which of image,
 * text and arrow are shown.
 */
public class InfoBean {
    private String item;
    private String data;
    private String tag;
    private boolean imageVisable;
    private boolean textVisable;
    private boolean iconVisable;

    public String getItem() {
        return item;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public boolean isImageVisable() {
        return imageVisable;
    }

    public boolean isTextVisable() {
        return textVisable;
    }

    public boolean isIconVisable() {
        return iconVisable;
    }
}
