/*
 * Wraps a Baidu map MapStatus so callers can read its zoom level through this type.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean;

import com.baidu.mapapi.map.MapStatus;

public class LJMapStatus {
    private MapStatus mBaiduMapStatus;

    public LJMapStatus(MapStatus baiduMapStatus) {
        this.mBaiduMapStatus = baiduMapStatus;
    }

    public MapStatus getBaiduMapStatus() {
        return mBaiduMapStatus;
    }

    public void setBaiduMapStatus(MapStatus baiduMapStatus) {
        this.mBaiduMapStatus = baiduMapStatus;
    }

    public float getZoom() {
        // Throws NullPointerException if the wrapped status is null.
        return mBaiduMapStatus.zoom;
    }
}
