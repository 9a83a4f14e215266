/*
 * Carries one team and its member list as private fields with accessors that only store and return
 * values. Counts and lists are independent: memberCount is not derived from teamMembers.size(),
 * and win, lose and draw are not summed anywhere. A caller that sets one must therefore keep the
 * others in step itself.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * One team with its members. createTime is in milliseconds; the counts are ints.
 */
public class TeamBean extends BaseBean {
    private String id;
    private String name;
    /**
     * captainId and captainName are separate Strings, and nothing checks that captainId matches a
     * member in teamMembers or a TeamMemberBean with captain set.
     */
    private String captainId;
    private String captainName;
    private String teamLogo;
    private String introduction;
    /**
     * averageAge is text rather than a number, so computing with it needs Double.parseDouble,
     * which throws NumberFormatException on empty or non-numeric text.
     */
    private String averageAge;
    private String areaName;
    private long createTime;
    /**
     * No win rate is stored. With win 6, lose 3 and draw 1, a caller gets 6 / 10 = 0.6 only after
     * converting to double, because 6 / 10 in int arithmetic is 0.
     */
    private int win;
    private int lose;
    private int draw;
    private int memberCount;
    /**
     * hasJoin and joinStatus are two unlinked fields, so setting one does not update the other.
     */
    private boolean hasJoin;
    private int joinStatus;
    /**
     * setTeamMembers keeps the caller's list reference rather than a copy, so later edits to that
     * list appear through getTeamMembers.
     */
    private List<TeamMemberBean> teamMembers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaptainId() {
        return captainId;
    }

    public void setCaptainId(String captainId) {
        this.captainId = captainId;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAverageAge() {
        return averageAge;
    }

    public void setAverageAge(String averageAge) {
        this.averageAge = averageAge;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public List<TeamMemberBean> getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(List<TeamMemberBean> teamMembers) {
        this.teamMembers = teamMembers;
    }
}
