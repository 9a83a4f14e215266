/*
 * Plain holder for one member's entry, with private fields and accessors that store and return
 * values unchanged. teamId here is a separate String from TeamBean's id, and nothing keeps the two
 * equal.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One member of a team; check marks the members picked in a list.
 */
public class TeamMemberBean extends BaseBean {
    private String memberId;
    private String memberName;
    private String memberAvatar;
    private String playPosition;
    private String teamId;
    /**
     * captain and check both default to false. Each object holds its own flag, so nothing in this
     * class stops several members of one list from having captain set.
     */
    private boolean captain;
    private boolean check;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(String playPosition) {
        this.playPosition = playPosition;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public boolean isCaptain() {
        return captain;
    }

    public void setCaptain(boolean captain) {
        this.captain = captain;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
