/*
 * Adds one footballTeamId string to BaseRequest's header and paging fields; it stays null until
 * set.
 */
package com.melrovex.yueqiu.bean.request;

public class LockerRoomRequest extends BaseRequest{
    private String footballTeamId;

    public String getFootballTeamId() {
        return footballTeamId;
    }

    public void setFootballTeamId(String footballTeamId) {
        this.footballTeamId = footballTeamId;
    }
}
