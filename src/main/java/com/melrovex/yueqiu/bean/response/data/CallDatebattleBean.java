/*
 * Carries the fields for setting up a match-up from one team: the pitch name and address, member
 * count, price, game date, period, remark and teamId. Every field is a String, counts and prices
 * included, so a value such as "11" for memberCount is kept as text, and any arithmetic needs
 * parsing first. The accessors store and return values with no checks, and each field reads null
 * until it is set.
 */
package com.melrovex.yueqiu.bean.response.data;

public class CallDatebattleBean extends BaseBean {

    private String footballName;
    private String footballAddress;
    /**
     * Kept as text, so "11" and "011" stay distinct values, because nothing here normalises them.
     */
    private String memberCount;
    private String toTeamPrice;
    private String gameDate;
    private String remark;
    private String teamId;
    private String period;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getToTeamPrice() {
        return toTeamPrice;
    }

    public void setToTeamPrice(String toTeamPrice) {
        this.toTeamPrice = toTeamPrice;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
