/*
 * Plain data holder for one group buy in which setters store what they get and getters return it,
 * with no checks or derived values. GroupShopDetailBean extends it, so every field here also
 * belongs to the detail, which reaches these private fields only through the accessors.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One group buy in the list. createTime is in milliseconds; times and price are text.
 */
public class GroupShopBean extends BaseBean {
    private String id;
    private long createTime;
    private String startTime;
    private String endTime;
    private String footballName;
    private String footballTypeName;
    /**
     * The price is kept as text, unlike the float amounts in OrderBean, so it shows exactly as
     * received and any arithmetic needs parsing first.
     */
    private String currentPrice;
    private int totalMember;
    /**
     * Nothing ties finishMember to totalMember: with totalMember 10, setFinishMember(12) is stored
     * as is, so a caller working out places left as 10 - 12 gets -2.
     */
    private int finishMember;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getFootballName() {
        return footballName;
    }

    public void setFootballName(String footballName) {
        this.footballName = footballName;
    }

    public String getFootballTypeName() {
        return footballTypeName;
    }

    public void setFootballTypeName(String footballTypeName) {
        this.footballTypeName = footballTypeName;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public int getFinishMember() {
        return finishMember;
    }

    public void setFinishMember(int finishMember) {
        this.finishMember = finishMember;
    }
}
