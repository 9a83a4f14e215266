package com.melrovex.yueqiu.bean.response.data;

/**
 * Locker room of a team: the formation image and the formation; both are null until set.
 */
public class LockerRoomBean extends BaseBean {
    private String image;
    private FormationBean formation;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public FormationBean getFormation() {
        return formation;
    }

    public void setFormation(FormationBean formation) {
        this.formation = formation;
    }
}
