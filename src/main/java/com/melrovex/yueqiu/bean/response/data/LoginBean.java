/*
 * Stores the account returned by a login as seventeen private fields, each with a getter and
 * setter and no other logic. Values pass through unchanged, with no trimming, format check or null
 * check. A field that was never set keeps its Java default, which is null for the Strings and 0
 * for credits and friendNum.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * Account data returned by a login. credits and friendNum are ints; the rest is text.
 */
public class LoginBean extends BaseBean {
    private String id;
    private String username;
    private String nickName;
    /**
     * token and chatToken are separate fields, and setting one leaves the other unchanged.
     */
    private String token;
    private String chatToken;
    private String email;
    private String mobile;
    private String avatar;
    private String gender;
    /**
     * age, height, weight and playAge are Strings, so a caller wanting a number must parse them.
     * Integer.parseInt("") or Integer.parseInt(null) throws NumberFormatException, and a value
     * such as "175.5" needs Double.parseDouble instead.
     */
    private String age;
    private String height;
    private String weight;
    private String playAge;
    /**
     * Here tag is a single String, while UserInfoBean holds tags as a List of TagBean, and this
     * class does no splitting or conversion between the two.
     */
    private String tag;
    private String playPosition;
    /**
     * The int fields default to 0, so getCredits and getFriendNum cannot tell a value that was
     * never set from a real 0.
     */
    private int credits;
    private int friendNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(String playPosition) {
        this.playPosition = playPosition;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }
}
