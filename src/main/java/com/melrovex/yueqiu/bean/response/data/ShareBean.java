/*
 * Holds the four share values as private Strings with plain accessors. Nothing checks that
 * shareUrl or image is a well-formed URL, and each stays null until its setter runs.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * What is shared: title, description, target URL and image URL.
 */
public class ShareBean extends BaseBean {
    private String title;
    private String description;
    /**
     * setShareUrl stores the value as given, with no encoding or trimming.
     */
    private String shareUrl;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
