/*
 * Holds a map point as latitude and longitude in degrees. The no-argument constructor leaves both
 * at 0.0, so an unset point can't be told apart from the real point at 0, 0.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * A point on the map, latitude and longitude in degrees.
 */
public class Coordinate implements Serializable {

    public double latitude;
    public double longitude;

    public Coordinate() {
    }

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
