/*
 * A mutable latitude/longitude pair. The fields are public and also have getters and setters, so
 * either route reads or changes the same values. LngLonUtil returns its converted points in this
 * type.
 */
package com.cydetec.link.house.key.bean;

import java.io.Serializable;

/**
 * 一个经纬度坐标（导航跳转第三方地图时使用，坐标系由调用方转换）。
 */
public class LinkMapCoordinate implements Serializable {

    public double latitude;
    public double longitude;

    public LinkMapCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
