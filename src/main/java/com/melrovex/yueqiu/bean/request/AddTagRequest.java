package com.melrovex.yueqiu.bean.request;

/**
 * Upvotes one tag (tagId) of a member; upMemberId is the member giving the vote.
 */
public class AddTagRequest extends BaseRequest {
    private String memberId;
    private String tagId;
    private String upMemberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getUpMemberId() {
        return upMemberId;
    }

    public void setUpMemberId(String upMemberId) {
        this.upMemberId = upMemberId;
    }
}
