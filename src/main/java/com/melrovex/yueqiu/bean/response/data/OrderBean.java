/*
 * Plain holder for one order row, in which every setter stores its argument unchanged and every
 * getter returns it, with no validation or derived state. OrderDetailBean repeats most of these
 * fields but does not extend this class, so nothing converts one into the other.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One order in the order list. The codes are ints and the amount is a float.
 */
public class OrderBean extends BaseBean {
    private String orderNum;
    /**
     * playDate, playStartTime and playEndTime are text, so nothing checks that the end comes after
     * the start.
     */
    private String playDate;
    private String playStartTime;
    private String playEndTime;
    private String footballFieldTypeName;
    private String footballTypeName;
    /**
     * goodsType, fightType and orderStatusAll are raw ints; their setters accept any value, and
     * nothing here maps them to named states.
     */
    private int goodsType;
    private int fightType;
    private int orderStatusAll;
    private boolean fullTime;
    /**
     * A float cannot hold most decimal prices exactly: 19.9f is stored as about
     * 19.899999618530273, so sums over many orders drift and equality checks against a decimal can
     * fail.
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

    public String getFootballFieldTypeName() {
        return footballFieldTypeName;
    }

    public void setFootballFieldTypeName(String footballFieldTypeName) {
        this.footballFieldTypeName = footballFieldTypeName;
    }

    public String getFootballTypeName() {
        return footballTypeName;
    }

    public void setFootballTypeName(String footballTypeName) {
        this.footballTypeName = footballTypeName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getFightType() {
        return fightType;
    }

    public void setFightType(int fightType) {
        this.fightType = fightType;
    }

    public int getOrderStatusAll() {
        return orderStatusAll;
    }

    public void setOrderStatusAll(int orderStatusAll) {
        this.orderStatusAll = orderStatusAll;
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
