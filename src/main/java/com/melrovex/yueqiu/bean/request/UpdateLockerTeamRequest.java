/*
 * Two-string bean; the setters keep id and image as passed, with no check that image names a
 * stored file.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Sets the image of the formation id.
 */
public class UpdateLockerTeamRequest extends BaseRequest {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
