/*
 * Carries a match's score state as plain fields with no logic, and setStatus accepts any int. The
 * two scores stay text, so a caller that needs numbers must parse them, and Integer.parseInt
 * throws NumberFormatException on null, empty or non-digit text.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * Score state of one match: status (0 none, 1 submitted, 2 confirmed), who submitted it and the
 * two scores as text.
 */
public class GameStateBean extends BaseBean {
    private String id;
    private int status;
    /**
     * launchMemberId stays null until set.
     */
    private String launchMemberId;
    private String fromScore;
    private String toScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLaunchMemberId() {
        return launchMemberId;
    }

    public void setLaunchMemberId(String launchMemberId) {
        this.launchMemberId = launchMemberId;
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
