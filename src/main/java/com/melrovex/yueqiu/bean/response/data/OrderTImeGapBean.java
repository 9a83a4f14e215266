/*
 * Plain holder for one time slot, with private fields and accessors that store and return values
 * unchanged. Every field except fullTime is a String, so the slot's date, times and price are
 * neither parsed nor checked here. An end time earlier than the start time is stored as given.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One bookable time slot of a ground: date, times, price and ground as text; fullTime tells a full
 * from a half pitch.
 */
public class OrderTImeGapBean extends BaseBean {
    private String id;
    private String date;
    private String startTime;
    private String endTime;
    /**
     * The price is text here, while OrderBean and VoucherBean keep amounts as float, so comparing
     * them means first running this one through Float.parseFloat, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String price;
    private String footballName;
    private String address;
    private String footballTypeName;
    /**
     * fullTime defaults to false until setFullTime is called.
     */
    private boolean fullTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFootballName() {
        return footballName;
    }

    public void setFootballName(String footballName) {
        this.footballName = footballName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFootballTypeName() {
        return footballTypeName;
    }

    public void setFootballTypeName(String footballTypeName) {
        this.footballTypeName = footballTypeName;
    }

    public boolean isFullTime() {
        return fullTime;
    }

    public void setFullTime(boolean fullTime) {
        this.fullTime = fullTime;
    }
}
