package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * Detail of one group buy: the fields of the list item, plus the ground's address, its photos
 * and the avatars of those who joined. status 1 means it is full and cannot be joined.
 */
public class GroupShopDetailBean extends GroupShopBean {
    private String footballAddress;
    private int status;
    private List<FootballImageBean> footballImages;
    private List<MemberImageBean> memberAvatars;

    public String getFootballAddress() {
        return footballAddress;
    }

    public void setFootballAddress(String footballAddress) {
        this.footballAddress = footballAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<FootballImageBean> getFootballImages() {
        return footballImages;
    }

    public void setFootballImages(List<FootballImageBean> footballImages) {
        this.footballImages = footballImages;
    }

    public List<MemberImageBean> getMemberAvatars() {
        return memberAvatars;
    }

    public void setMemberAvatars(List<MemberImageBean> memberAvatars) {
        this.memberAvatars = memberAvatars;
    }
}
