/*
 * A serializable map point with a label, a count and a flag, which the marker manager uses to pick
 * and fill a marker icon.
 */
package com.cydetec.link.customer.common.utils.map;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class MapMarkerItem implements Serializable {
    public double latitude;
    public double longitude;
    /**
     * Used as the community name on the marker; ignored when isMeetPlace is true.
     */
    public String meetPlace;
    public int num;
    public boolean isMeetPlace;

    public MapMarkerItem(double latitude, double longitude, String meetPlace, int num, boolean isMeetPlace) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.meetPlace = meetPlace;
        this.num = num;
        this.isMeetPlace = isMeetPlace;
    }

    public LatLng getPosition() {
        // A new LatLng is built on each call from the current field values.
        return new LatLng(latitude, longitude);
    }
}
