/*
 * Called once the map finishes loading.
 */
package com.cydetec.link.house.map.itf;

public interface OnLJMapLoadedCallback {
    /**
     * 地图加载完成回调
     */
    void onMapLoaded();
}
