package com.cydetec.link.house.map.bean;

import com.cydetec.alliance.common.model.house.Coordinate;

/**
 * A point of interest of the base map that the user tapped.
 */
public class LJMapPoi {

    private String uid;
    private String name;
    private Coordinate coordinate;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
}
