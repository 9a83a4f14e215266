/*
 * Plain holder for one order's detail, with private fields and accessors that only store and
 * return values. It shares orderNum, the play date and times, footballTypeName, goodsType,
 * orderStatusAll, fullTime and goodsAmount with OrderBean, yet it is a separate class, so nothing
 * copies values from a list row into it.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * Detail of one order: ground, date and times, team, amount and state codes.
 */
public class OrderDetailBean extends BaseBean {
    private String orderNum;
    private String playDate;
    private String playStartTime;
    private String playEndTime;
    /**
     * periodValue, footballName, footballAddress and teamId exist only here and not in OrderBean,
     * while OrderBean's fightType and footballFieldTypeName have no counterpart here.
     */
    private String periodValue;
    private String footballName;
    private String footballAddress;
    private String footballTypeName;
    /**
     * teamId is a bare String with no link to a TeamBean, and it stays null until set.
     */
    private String teamId;
    private int goodsType;
    private int orderStatusAll;
    /**
     * canRefund is an int rather than a boolean, so setCanRefund accepts any value, and it
     * defaults to 0.
     */
    private int canRefund;
    private boolean fullTime;
    /**
     * goodsAmount is a float, so a value such as 19.9 is held only approximately, and arithmetic
     * over several amounts can drift by small fractions.
     */
    private float goodsAmount;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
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

    public String getPeriodValue() {
        return periodValue;
    }

    public void setPeriodValue(String periodValue) {
        this.periodValue = periodValue;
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

    public String getFootballTypeName() {
        return footballTypeName;
    }

    public void setFootballTypeName(String footballTypeName) {
        this.footballTypeName = footballTypeName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getOrderStatusAll() {
        return orderStatusAll;
    }

    public void setOrderStatusAll(int orderStatusAll) {
        this.orderStatusAll = orderStatusAll;
    }

    public int getCanRefund() {
        return canRefund;
    }

    public void setCanRefund(int canRefund) {
        this.canRefund = canRefund;
    }

    public boolean isFullTime() {
        return fullTime;
    }

    public void setFullTime(boolean fullTime) {
        this.fullTime = fullTime;
    }

    public float getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(float goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
}
