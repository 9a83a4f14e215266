/*
 * Holds five independent strings for a team query; setters store each unchanged and getters return
 * it, and setting one field clears no other, so a bean reused for a memberId lookup keeps any
 * earlier filters.
 */
package com.melrovex.yueqiu.bean.request;

/**
 * Team search filters, or just memberId to list the teams of a member. Unset fields stay null.
 */
public class SearchTeamRequest extends BaseRequest {
    private String memberId;
    private String cityId;
    private String searchWord;
    /**
     * peopleScale is text, not a number, and is passed on as written.
     */
    private String peopleScale;
    private String areaId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getPeopleScale() {
        return peopleScale;
    }

    public void setPeopleScale(String peopleScale) {
        this.peopleScale = peopleScale;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
