/*
 * Holds one feedback entry; the accessors just store and return the values, and nothing checks
 * memberId or content.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries the feedback text of memberId and its type.
 */
public class FeedbackRequest extends BaseRequest {
    private String memberId;
    private String content;
    /**
     * type is a primitive int, so it reads 0 when never set, never null.
     */
    private int type;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
