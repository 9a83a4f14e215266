/*
 * Carries a team id and a logo string with BaseRequest's header; the setters store them unchecked,
 * and both are null until set.
 */
package com.melrovex.yueqiu.bean.request;

public class UpdateTeamInfoRequest extends BaseRequest{
    private String id;
    private String teamLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }
}
