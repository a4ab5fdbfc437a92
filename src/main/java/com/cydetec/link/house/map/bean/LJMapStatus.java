/*
 * Wraps a Baidu MapStatus; getZoom reads its zoom field directly, so a non-null status must be
 * held before calling it.
 */
package com.cydetec.link.house.map.bean;

import com.baidu.mapapi.map.MapStatus;

/**
 * Bean Class
 * 地图状态
 */
public class LJMapStatus {
    private MapStatus mBaiduMapStatus;

    public LJMapStatus(MapStatus mapStatus) {
        this.mBaiduMapStatus = mapStatus;
    }

    public MapStatus getBaiduMapStatus() {
        return mBaiduMapStatus;
    }

    public void setBaiduMapStatus(MapStatus mapStatus) {
        this.mBaiduMapStatus = mapStatus;
    }

    public float getZoom() {
        return mBaiduMapStatus.zoom;
    }
}
