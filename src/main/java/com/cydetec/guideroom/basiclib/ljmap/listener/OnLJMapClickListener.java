package com.cydetec.guideroom.basiclib.ljmap.listener;

import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.link.house.map.bean.LJMapPoi;

/**
 * A tap on the map: on a blank spot (onMapClick) or on one of the map's own points (onMapPoiClick).
 */
public interface OnLJMapClickListener {
    void onMapClick(Coordinate coordinate);

    void onMapPoiClick(LJMapPoi poi);
}
