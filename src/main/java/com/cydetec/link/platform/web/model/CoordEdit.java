/*
 * Carries a longitude, latitude and store address as strings, all set once in the constructor. The
 * constants hold the matching key names.
 */
package com.cydetec.link.platform.web.model;

/**
 * 坐标编辑
 */

public class CoordEdit {
    private String longitude;
    private String latitude;
    private String storeAddress;

    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String STOREADDRESS = "storeAddress";

    public CoordEdit(String longitude, String latitude, String storeAddress) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.storeAddress = storeAddress;
    }
}
