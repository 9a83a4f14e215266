/*
 * Gathers the player search filters as five independent strings; the accessors only store and
 * return them, so combining, parsing and ranges are left to whatever reads the bean.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Player search filters; all are text and unset ones stay null.
 */
public class SearchPlayerRequest extends BaseRequest {
    private String cityId;
    private String searchWord;
    private String playPosition;
    /**
     * playAge and distance are kept as text, not numbers; an empty string and null are stored
     * differently, because each setter keeps exactly what it gets.
     */
    private String playAge;
    private String distance;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
