/*
 * Holds one place as plain fields with a getter and a setter each. The empty constructor leaves
 * both coordinates at 0.0 and the name null, so callers fill it by setters or use the
 * three-argument constructor.
 */
package com.cydetec.link.platform.rushi;

/**
 * A named place (longitude, latitude) for the map navigation of an order.
 */
public class LocationUtils {
    private double longitude;
    private double latitude;
    private String name;

    public LocationUtils() {
    }

    /**
     * The arguments go longitude first, then latitude, the reverse of the common
     * latitude-longitude order.
     */
    public LocationUtils(double longitude, double latitude, String name) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
