/*
 * Holds one match-up between a from team and a to team as flat fields: team ids, names and
 * introductions, the pitch and its type, money split into total, from and to amounts, pay flags,
 * remarks and times. Every text value, money included, is a String, so callers must parse amounts
 * themselves. status, footballTypeId and isEnd are ints and the flags are booleans. The getters
 * and setters only store and return values, with no checks or conversion, and the class is
 * Serializable through BaseBean.
 */
package com.melrovex.yueqiu.bean.response.data;

public class DateBattleBean extends BaseBean {

    private String id;
    private String fromTeamId;
    private String fromTeamName;
    private String toTeamId;
    private String toTeamName;
    private String footballId;
    private String footballName;
    private String footballAddress;
    private String fromTeamIntroduction;
    private String toTeamIntroduction;
    /**
     * Defaults to 0 when never set, and no range of values is checked here.
     */
    private int status;
    /**
     * totalMoney, fromMoney and toMoney are independent Strings, so a total of "200" beside parts
     * of "100" and "100" is never checked to add up.
     */
    private String totalMoney;
    private String fromMoney;
    private String toMoney;
    private String periodValue;
    /**
     * These are booleans defaulting to false, while DateBattleDetailBean keeps both pay statuses
     * as Strings, so copying between the two beans needs a conversion.
     */
    private boolean fromPayStatus;
    private boolean toPayStatus;
    private String fromRemark;
    private String toRemark;
    private String replyTime;
    private String createTime;
    private String playDate;

    /**
     * An int here but a String in DateBattleDetailBean, so an id of 3 here matches "3" there only
     * after parsing or formatting.
     */
    private int footballTypeId;
    private String footballTypeName;
    private String footballTypeMemberCount;


    /**
     * phoneOnly, isFullTime and isEnd read false, false and 0 when never set.
     */
    private boolean phoneOnly;
    /**
     * The getter is isFullTime but the setter is setIsFullTime, so tools that pair accessors by
     * name may treat them as two different properties; call them by these exact names.
     */
    private boolean isFullTime;
    /**
     * An int rather than a boolean, read through getIsEnd, with no range check on what is stored.
     */
    private int isEnd;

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

    public String getFromTeamIntroduction() {
        return fromTeamIntroduction;
    }

    public void setFromTeamIntroduction(String fromTeamIntroduction) {
        this.fromTeamIntroduction = fromTeamIntroduction;
    }

    public String getToTeamIntroduction() {
        return toTeamIntroduction;
    }

    public void setToTeamIntroduction(String toTeamIntroduction) {
        this.toTeamIntroduction = toTeamIntroduction;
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

    public boolean isFromPayStatus() {
        return fromPayStatus;
    }
    public void setFromPayStatus(boolean fromPayStatus) {
        this.fromPayStatus = fromPayStatus;
    }


    public boolean isToPayStatus() {
        return toPayStatus;
    }

    public void setToPayStatus(boolean toPayStatus) {
        this.toPayStatus = toPayStatus;
    }

    public String getToRemark() {
        return toRemark;
    }

    public void setToRemark(String toRemark) {
        this.toRemark = toRemark;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFootballTypeId() {
        return footballTypeId;
    }

    public void setFootballTypeId(int footballTypeId) {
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

    public String getFromRemark() {
        return fromRemark;
    }

    public void setFromRemark(String fromRemark) {
        this.fromRemark = fromRemark;
    }

    public boolean isFullTime() {
        return isFullTime;
    }

    public void setIsFullTime(boolean isFullTime) {
        this.isFullTime = isFullTime;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isPhoneOnly() {
        return phoneOnly;
    }

    public void setPhoneOnly(boolean phoneOnly) {
        this.phoneOnly = phoneOnly;
    }
}
