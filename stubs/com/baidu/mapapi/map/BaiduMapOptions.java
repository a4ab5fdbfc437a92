// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean compass = true, scaleControl = true, zoomControls = true, overlooking = true, rotate = true;

    public BaiduMapOptions compassEnabled(boolean b) {
        compass = b;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean b) {
        scaleControl = b;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean b) {
        zoomControls = b;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean b) {
        overlooking = b;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean b) {
        rotate = b;
        return this;
    }
}
