/*
 * Holds six string values (city, area, field id and name, a player count and a phone-only value)
 * alongside BaseRequest's header and paging fields; each stays null until set.
 */
package com.melrovex.yueqiu.bean.request;

public class OrderGroundRequest extends BaseRequest {
    /**
     * Independent of the header's city id, which is read from preferences, so the two can differ.
     */
    private String cityId;
    private String areaId;
    private String footballId;
    private String footballName;
    /**
     * Kept as text; nothing here parses or range-checks it.
     */
    private String playPeopleCount;
    /**
     * A String, not a boolean, so it holds whatever text the caller passes.
     */
    private String phoneOnly;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getFootballId() {
        return footballId;
    }

    public void setFootballId(String footballId) {
        this.footballId = footballId;
    }

    public String getFootballName() {
        return footballName;
    }

    public void setFootballName(String footballName) {
        this.footballName = footballName;
    }

    public String getPlayPeopleCount() {
        return playPeopleCount;
    }

    public void setPlayPeopleCount(String playPeopleCount) {
        this.playPeopleCount = playPeopleCount;
    }

    public String getPhoneOnly() {
        return phoneOnly;
    }

    public void setPhoneOnly(String phoneOnly) {
        this.phoneOnly = phoneOnly;
    }
}
