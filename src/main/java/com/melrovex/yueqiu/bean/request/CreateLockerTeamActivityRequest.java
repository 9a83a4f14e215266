/*
 * Holds the team id, a name, a flag and a join time for a new formation, each set separately with
 * nothing tying them together.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Creates a locker-room formation for a team. joinTime is text; isImmediately keeps its JSON key
 * "isImmediately".
 */
public class CreateLockerTeamActivityRequest extends BaseRequest {
    private String footballTeamId;
    private String name;
    private boolean isImmediately;
    private String joinTime;

    public String getFootballTeamId() {
        return footballTeamId;
    }

    public void setFootballTeamId(String footballTeamId) {
        this.footballTeamId = footballTeamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The flag and joinTime are independent; nothing here clears or ignores joinTime when the flag
     * is true.
     */
    public boolean getIsImmediately() {
        return isImmediately;
    }

    public void setIsImmediately(boolean isImmediately) {
        this.isImmediately = isImmediately;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }
}
