package com.cydetec.link.house.map.itf;

import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.link.house.map.bean.LJMapPoi;

/**
 * Called on a tap on the map or on one of its POIs.
 */
public interface OnLJMapClickListener {
    /**
     * 点击地图事件
     *
     * @param point 坐标点
     */
    void onMapClick(Coordinate point);

    /**
     * 点击地图中的POI
     *
     * @param poi
     * @return true表示有处理此事件，false表示无处理此事件
     */
    boolean onMapPoiClick(LJMapPoi poi);
}
