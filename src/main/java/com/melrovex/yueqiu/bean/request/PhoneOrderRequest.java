/*
 * Holds eight strings (team id, remark, field name and address, member count, a price, game date
 * and period) on top of the header BaseRequest fills at construction; each stays null until set.
 */
package com.melrovex.yueqiu.bean.request;

public class PhoneOrderRequest extends BaseRequest{
    private String teamId;
    private String remark;
    private String footballName;
    private String footballAddress;
    /**
     * Count and price are text here; nothing in this class parses or range-checks them, so any
     * string is stored as given.
     */
    private String memberCount;
    private String toTeamPrice;
    /**
     * Date and period are free text as well; this class imposes no format on either.
     */
    private String gameDate;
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
