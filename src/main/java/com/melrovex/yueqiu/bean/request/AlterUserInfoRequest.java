/*
 * Plain holder whose eleven text fields are set one by one. The class checks and converts nothing,
 * so each value keeps exactly the text the caller sets.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries the profile fields to change for memberId. Every field is text; unset fields stay null.
 */
public class AlterUserInfoRequest extends BaseRequest {
    /**
     * Names the member whose profile is changed; if it is left unset, the request names no member.
     */
    private String memberId;
    private String nickName;
    private String avatar;
    /**
     * Gender, height, weight and age are held as text, not numbers, so a caller with numbers must
     * convert them first; for example, 175 becomes "175".
     */
    private String gender;
    private String height;
    private String weight;
    /**
     * Birthday and age are separate fields; nothing here derives one from the other or keeps the
     * two consistent.
     */
    private String birthday;
    private String age;
    private String playAge;
    private String playPosition;
    /**
     * A single string, not a collection, so the caller must fold any several tags into this one
     * value.
     */
    private String tag;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
