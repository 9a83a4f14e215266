package com.melrovex.yueqiu.bean.response.data;

/**
 * Avatar URL of one member of a group buy.
 */
public class MemberImageBean extends BaseBean {
    private String memberAvatar;

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }
}
