/*
 * Holds the detail of one match-up: the same team, pitch, money and period fields as
 * DateBattleBean, plus playStartTime and playEndTime, but without its introductions, fromRemark,
 * times, phoneOnly or isEnd. Times, money, pay statuses and the pitch type id are Strings, status
 * is an int and isFullTime is a boolean, all stored as given with no checks. It shares no code
 * with DateBattleBean, so a field added to one does not appear in the other.
 */
package com.melrovex.yueqiu.bean.response.data;

public class DateBattleDetailBean extends BaseBean {

    private String id;
    private String fromTeamId;
    private String fromTeamName;
    private String toTeamId;
    private String toTeamName;
    private String footballId;
    private String footballName;
    private String footballAddress;
    /**
     * Start and end are separate Strings, and nothing checks that the end comes after the start.
     */
    private String playStartTime;
    private String playEndTime;
    /**
     * A String here where DateBattleBean uses an int under the same name, so values move between
     * the two only by parsing or formatting.
     */
    private String footballTypeId;
    private String footballTypeName;
    private String footballTypeMemberCount;
    /**
     * The only int field; it reads 0 when never set, while every String field reads null.
     */
    private int status;
    private String totalMoney;
    private String fromMoney;
    private String toMoney;
    /**
     * Pay statuses are Strings here but booleans in DateBattleBean, so converting between the two
     * needs an agreed text form for true and false.
     */
    private String fromPayStatus;
    private String toPayStatus;
    /**
     * Only the to side keeps a remark here, whereas DateBattleBean also carries fromRemark.
     */
    private String toRemark;
    private String periodValue;
    /**
     * Defaults to false; it is read through isFullTime but written through setIsFullTime, so the
     * two accessor names differ beyond their is and set prefixes.
     */
    private boolean isFullTime;
    private String playDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromTeamId() {
        return fromTeamId;
    }

    public void setFromTeamId(String fromTeamId) {
        this.fromTeamId = fromTeamId;
    }

    public String getFromTeamName() {
        return fromTeamName;
    }

    public void setFromTeamName(String fromTeamName) {
        this.fromTeamName = fromTeamName;
    }

    public String getToTeamId() {
        return toTeamId;
    }

    public void setToTeamId(String toTeamId) {
        this.toTeamId = toTeamId;
    }

    public String getToTeamName() {
        return toTeamName;
    }

    public void setToTeamName(String toTeamName) {
        this.toTeamName = toTeamName;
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

    public String getFootballAddress() {
        return footballAddress;
    }

    public void setFootballAddress(String footballAddress) {
        this.footballAddress = footballAddress;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(String playStartTime) {
        this.playStartTime = playStartTime;
    }

    public String getPlayEndTime() {
        return playEndTime;
    }

    public void setPlayEndTime(String playEndTime) {
        this.playEndTime = playEndTime;
    }

    public String getFootballTypeId() {
        return footballTypeId;
    }

    public void setFootballTypeId(String footballTypeId) {
        this.footballTypeId = footballTypeId;
    }

    public String getFootballTypeName() {
        return footballTypeName;
    }

    public void setFootballTypeName(String footballTypeName) {
        this.footballTypeName = footballTypeName;
    }

    public String getFootballTypeMemberCount() {
        return footballTypeMemberCount;
    }

    public void setFootballTypeMemberCount(String footballTypeMemberCount) {
        this.footballTypeMemberCount = footballTypeMemberCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getFromMoney() {
        return fromMoney;
    }

    public void setFromMoney(String fromMoney) {
        this.fromMoney = fromMoney;
    }

    public String getToMoney() {
        return toMoney;
    }

    public void setToMoney(String toMoney) {
        this.toMoney = toMoney;
    }

    public String getFromPayStatus() {
        return fromPayStatus;
    }

    public void setFromPayStatus(String fromPayStatus) {
        this.fromPayStatus = fromPayStatus;
    }

    public String getToPayStatus() {
        return toPayStatus;
    }

    public void setToPayStatus(String toPayStatus) {
        this.toPayStatus = toPayStatus;
    }

    public String getToRemark() {
        return toRemark;
    }

    public void setToRemark(String toRemark) {
        this.toRemark = toRemark;
    }

    public boolean isFullTime() {
        return isFullTime;
    }

    public void setIsFullTime(boolean isFullTime) {
        this.isFullTime = isFullTime;
    }

    public String getPeriodValue() {
        return periodValue;
    }

    public void setPeriodValue(String periodValue) {
        this.periodValue = periodValue;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }
}
