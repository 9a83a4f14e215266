package com.melrovex.yueqiu.bean.response.data;

/**
 * One activity of a city: its page url, plus the title and image the list shows.
 */
public class ActivityBean extends BaseBean {
    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
