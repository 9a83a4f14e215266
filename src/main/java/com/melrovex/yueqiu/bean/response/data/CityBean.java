/*
 * Holds one city and its areas; setters store values as passed and getters return them, with no
 * sorting or lookup done here.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * One city: id, name, index letter (sortKey) and its areas; areaList is null until set.
 */
public class CityBean extends BaseBean {
    private String cityId;
    private String cityName;
    /**
     * sortKey is a plain string; ordering cities by it is left to the code that reads the list.
     */
    private String sortKey;
    /**
     * The list reference is stored as given, not copied.
     */
    private List<CityAreaBean> areaList;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public List<CityAreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<CityAreaBean> areaList) {
        this.areaList = areaList;
    }
}
