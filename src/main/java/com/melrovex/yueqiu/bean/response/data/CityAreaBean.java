/*
 * Id-and-name pair for one area; the accessors store and return the strings unchanged, null until
 * set.
 */
package com.melrovex.yueqiu.bean.response.data;

/**
 * One area of a city: id and name.
 */
public class CityAreaBean extends BaseBean {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
