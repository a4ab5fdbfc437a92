/*
 * Holds a longitude and latitude pair as strings. The constants name the matching keys.
 */
package com.cydetec.link.platform.web.model;

/**
 * 经纬度
 */

public class LatLng {
    public String longitude;
    public String latitude;

    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    public LatLng(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
