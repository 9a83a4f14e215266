/*
 * Plain holder for one contact, with private String fields and pass-through accessors.
 * friendPinYinName and sortKey are stored as given and are not computed from friendName.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One friend: id, name, avatar, the pinyin group title and the sort key.
 */
public class UserContactBean extends BaseBean {
    private String friendId;
    private String friendName;
    private String friendAvatar;
    private String friendPinYinName;
    /**
     * sortKey is a String, so String.compareTo orders it by char value: "Z" (90) sorts before "a"
     * (97), and "#" (35) sorts before both.
     */
    private String sortKey;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getFriendPinYinName() {
        return friendPinYinName;
    }

    public void setFriendPinYinName(String friendPinYinName) {
        this.friendPinYinName = friendPinYinName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
