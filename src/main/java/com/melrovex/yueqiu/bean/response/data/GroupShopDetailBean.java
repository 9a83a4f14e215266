package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * Detail of one group buy, with its ground photos and the avatars of those who joined. status 1
 * means it is full and cannot be joined.
 */
public class GroupShopDetailBean extends BaseBean {
    private String id;
    private long createTime;
    private String startTime;
    private String endTime;
    private String footballName;
    private String footballAddress;
    private String footballTypeName;
    private String currentPrice;
    private int totalMember;
    private int finishMember;
    private int status;
    private List<FootballImageBean> footballImages;
    private List<MemberImageBean> memberAvatars;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public int getFinishMember() {
        return finishMember;
    }

    public void setFinishMember(int finishMember) {
        this.finishMember = finishMember;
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
