// Stand-in for the common part of the Umeng social SDK's share contents (WeiXinShareContent,
// CircleShareContent, SinaShareContent): what is set is accepted, the title kept; nothing is sent.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShareContent(String shareContent) {
    }

    public void setShareImage(UMImage shareImage) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
