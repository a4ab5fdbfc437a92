/*
 * New-house map points in a nested type, each an id with a latitude and longitude, exposed only
 * through getters and never set in this class.
 */
package com.cydetec.link.house.map.bean;

import java.io.Serializable;

/**
 * New-house map points.
 */
public class MapSearchNewHouseResult implements Serializable {

    public static class PoiDetailBean implements Serializable {
        private String id;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
