package com.melrovex.yueqiu.bean.response.data;

/**
 * One player signed up for a formation; check marks the players picked for the line-up.
 */
public class LockerRoomPlayerBean extends BaseBean {
    private String memberName;
    private String memberAvatar;
    private boolean check;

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
