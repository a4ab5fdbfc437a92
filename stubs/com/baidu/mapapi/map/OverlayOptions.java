// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi.map;

/** Options that BaiduMap.addOverlay turns into an overlay. */
public abstract class OverlayOptions {
    abstract Overlay build();
}
