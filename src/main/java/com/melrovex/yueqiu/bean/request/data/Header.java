/*
 * Serializable bundle of per-request context; setters store each value as given and getters return
 * it, with no derived fields.
 */
package com.melrovex.yueqiu.bean.request.data;

import java.io.Serializable;

/**
 * Header sent with every request: device, client type, login token, auth key, position and city.
 * BaseRequest fills it.
 */
public class Header implements Serializable {
    private String deviceId;
    private String clientType;
    private String token;
    /**
     * token and authKey are separate strings; nothing here relates one to the other.
     */
    private String authKey;
    /**
     * longitude and latitude are primitive doubles, so an unset position reads as 0.0 rather than
     * null and cannot be told apart from a real point at those coordinates.
     */
    private double longitude;
    private double latitude;
    /**
     * This cityId is separate from the cityId some requests carry in their own fields; setting one
     * does not change the other.
     */
    private String cityId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
