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

    public void setItem(String item) {
        this.item = item;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isImageVisable() {
        return imageVisable;
    }

    public void setImageVisable(boolean imageVisable) {
        this.imageVisable = imageVisable;
    }

    public boolean isTextVisable() {
        return textVisable;
    }

    public void setTextVisable(boolean textVisable) {
        this.textVisable = textVisable;
    }

    public boolean isIconVisable() {
        return iconVisable;
    }

    public void setIconVisable(boolean iconVisable) {
        this.iconVisable = iconVisable;
    }
}
