package com.cydetec.guideroom.basiclib.ljmap.listener;

import com.baidu.mapapi.map.Marker;

/**
 * A tap on a marker; position is the marker's place in the list it was shown from, markerId the
 * id of its LJMarker.
 */
public interface OnLJMarkerClickListener {
    void onMarkerClick(Marker marker, int position, String markerId);
}
