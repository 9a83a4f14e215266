/*
 * Holds one formation's fields as plain mutable state, and each getter returns exactly what its
 * setter last stored, with no checks or derived values. Fields start at Java defaults: null for id
 * and name, false for the three booleans and 0 for joinTime.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.util.List;

/**
 * The formation inside a LockerRoomBean. joinTime is in seconds; details is null until set.
 */
public class FormationBean extends BaseBean {
    private String id;
    private String name;
    private boolean isImmediately;
    private boolean startJoin;
    private long joinTime;
    private boolean hasJoin;
    /**
     * setDetails keeps the caller's list reference rather than a copy, so later changes to that
     * list, or to the list getDetails returns, show through this bean.
     */
    private List<LockerRoomPlayerBean> details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Because this getter is named getIsImmediately, JavaBeans introspection reports the property
     * as isImmediately, while isHasJoin below maps to hasJoin.
     */
    public boolean getIsImmediately() {
        return isImmediately;
    }

    public void setIsImmediately(boolean isImmediately) {
        this.isImmediately = isImmediately;
    }

    public boolean getStartJoin() {
        return startJoin;
    }

    public void setStartJoin(boolean startJoin) {
        this.startJoin = startJoin;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public List<LockerRoomPlayerBean> getDetails() {
        return details;
    }

    public void setDetails(List<LockerRoomPlayerBean> details) {
        this.details = details;
    }
}
