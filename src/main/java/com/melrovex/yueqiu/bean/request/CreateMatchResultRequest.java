/*
 * Holds a match id and two scores as text, for example "3" and "1". Nothing here checks that
 * either score is a number.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Submits the score of match id; both scores are text.
 */
public class CreateMatchResultRequest extends BaseRequest {
    private String id;
    private String fromScore;
    private String toScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromScore() {
        return fromScore;
    }

    public void setFromScore(String fromScore) {
        this.fromScore = fromScore;
    }

    public String getToScore() {
        return toScore;
    }

    public void setToScore(String toScore) {
        this.toScore = toScore;
    }
}
