/*
 * Plain holder of four text values for a team creation call: each setter stores its argument as
 * given and each getter returns it, with no checks, so any field left unset stays null.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Carries name, area, logo path and introduction of a new team.
 */
public class CreateTeamRequest extends BaseRequest {
    private String name;
    private String areaId;
    /**
     * Holds whatever text the caller passes; nothing here checks that it names an uploaded file.
     */
    private String teamLogo;
    private String introduction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
