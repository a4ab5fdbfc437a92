package com.cydetec.link.house.map.itf;

import com.baidu.mapapi.map.Marker;

public interface OnLJMarkerClickListener {
    /**
     * 点击覆盖物的回调函数
     * @param marker 被点击的marker
     * @param position 当前mark在列表中的位置
     *
     */
    void onMarkerClick(Marker marker, int position, String firstTitle);
}
