/*
 * Describes one pitch venue: id, name, address with a coordinate pair, field count, telephone,
 * thumbnail, floor price, type and a phoneOnly flag. The accessors store and return values
 * unchanged. OrderTimeBean holds one of these as footballInfo, and OrderGroundResponse holds a
 * list of them.
 */
package com.melrovex.yueqiu.bean.response.data;

public class OrderGroundBean extends BaseBean {
    private String id;
    private String name;
    private String address;
    /**
     * Both coordinates are doubles that default to 0.0, so an unset pair reads as 0.0, 0.0 and
     * cannot be told apart from a real value of zero.
     */
    private double addressLon;
    private double addressLan;
    /**
     * Defaults to 0 when unset, and no lower or upper bound is checked.
     */
    private int fieldCount;
    private String telephone;
    private String thumbnail;
    /**
     * Kept as text, so comparing prices such as "9.5" and "10" as Strings puts "10" first; parse
     * them before comparing.
     */
    private String floorPrice;
    private String footballType;//球类型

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAddressLon() {
        return addressLon;
    }

    public void setAddressLon(double addressLon) {
        this.addressLon = addressLon;
    }

    public double getAddressLan() {
        return addressLan;
    }

    public void setAddressLan(double addressLan) {
        this.addressLan = addressLan;
    }

    public int getFieldCount() {
        return fieldCount;
    }

    public void setFieldCount(int fieldCount) {
        this.fieldCount = fieldCount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getFootballType() {
        return footballType;
    }

    public void setFootballType(String footballType) {
        this.footballType = footballType;
    }


    /**
     * Declared after the accessors but still part of the object's state; it reads false when
     * unset.
     */
    private boolean phoneOnly;

    public boolean isPhoneOnly() {
        return phoneOnly;
    }

    public void setPhoneOnly(boolean phoneOnly) {
        this.phoneOnly = phoneOnly;
    }
}
