/*
 * Plain holder for one search result, with private fields and pass-through accessors. No method
 * computes distance from the coordinates, so the three can disagree when they are set separately.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One player found by a search. distance is in metres, below 0 when unknown; the coordinates read
 * 0 when unset.
 */
public class MemberBean extends BaseBean {
    private String id;
    private String nickName;
    private String avatar;
    private String playPosition;
    private String playAge;
    /**
     * Because distance is a double, setDistance also accepts NaN or infinity, and a check written
     * as distance < 0 is false for NaN.
     */
    private double distance;
    /**
     * hasJoin defaults to false, so a result that never had it set reads as not joined.
     */
    private boolean hasJoin;
    /**
     * setAddressLat and setAddressLon store any double, and nothing limits them to -90..90 or
     * -180..180.
     */
    private double addressLat;
    private double addressLon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(String playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayAge() {
        return playAge;
    }

    public void setPlayAge(String playAge) {
        this.playAge = playAge;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLon() {
        return addressLon;
    }

    public void setAddressLon(double addressLon) {
        this.addressLon = addressLon;
    }
}
