/*
 * Holds one member's public profile as private fields whose accessors only store and return
 * values. It overlaps LoginBean in the personal fields, but neither class extends the other and
 * nothing copies data between them. It adds teamName, a list of TagBean and two flags about the
 * viewer's relation. Fields keep Java defaults until set: null for the Strings and tagList, false
 * for both flags.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * Public profile of one member, with tags and whether the viewer follows them or they joined a
 * team.
 */
public class UserInfoBean extends BaseBean {
    private String id;
    private String nickName;
    private String avatar;
    private String gender;
    /**
     * age, height, weight and playAge are text, as in LoginBean, so any arithmetic needs parsing
     * first.
     */
    private String age;
    private String height;
    private String weight;
    private String playAge;
    private String playPosition;
    private String teamName;
    /**
     * setTagList keeps the caller's list reference, so adding a TagBean to that list later also
     * changes what getTagList returns. A null stays null, so check it before iterating.
     */
    private List<TagBean> tagList;
    /**
     * hasFollow and hasJoin are independent, and setting one never changes the other.
     */
    private boolean hasFollow;
    private boolean hasJoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPlayAge() {
        return playAge;
    }

    public void setPlayAge(String playAge) {
        this.playAge = playAge;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(String playPosition) {
        this.playPosition = playPosition;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }
}
