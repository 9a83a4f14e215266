/*
 * Collects the filters of a time-slot query as five separate strings; the accessors store and
 * return them without parsing, so date format and number ranges are whatever the caller puts in.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the bookable time slots of a ground. Every filter is text.
 */
public class OrderTimeRequest extends BaseRequest {
    private String footballId;
    private String date;
    /**
     * A count kept as text, so any string is accepted here, and an unset count is null rather than
     * 0.
     */
    private String playPeopleCount;
    private String period;
    private String cityId;

    public String getFootballId() {
        return footballId;
    }

    public void setFootballId(String footballId) {
        this.footballId = footballId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlayPeopleCount() {
        return playPeopleCount;
    }

    public void setPlayPeopleCount(String playPeopleCount) {
        this.playPeopleCount = playPeopleCount;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
