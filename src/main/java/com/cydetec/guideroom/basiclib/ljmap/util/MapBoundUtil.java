package com.cydetec.guideroom.basiclib.ljmap.util;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMapBound;
import com.cydetec.guideroom.basiclib.ljmap.view.LJMapView;

/**
 * The part of the world a map view shows.
 */
public class MapBoundUtil {

    /**
     * The bound of the visible map around its centre, its spans multiplied by scale; null before
     * the map has a projection (not measured yet).
     */
    public static LJMapBound getBound(LJMapView mapView, double scale) {
        if (mapView == null) {
            return null;
        }
        Projection projection = mapView.getBaiduProjection();
        if (projection == null) {
            return null;
        }
        LatLng leftTop = projection.fromScreenLocation(new Point(mapView.getLeft(), mapView.getTop()));
        LatLng rightBottom = projection.fromScreenLocation(new Point(mapView.getRight(), mapView.getBottom()));
        if (leftTop == null || rightBottom == null) {
            return null;
        }
        double centerLat = (leftTop.latitude + rightBottom.latitude) / 2;
        double centerLng = (leftTop.longitude + rightBottom.longitude) / 2;
        double halfLat = Math.abs(leftTop.latitude - rightBottom.latitude) / 2 * scale;
        double halfLng = Math.abs(rightBottom.longitude - leftTop.longitude) / 2 * scale;
        LJMapBound bound = new LJMapBound();
        bound.setMinLatitude((float) (centerLat - halfLat));
        bound.setMaxLatitude((float) (centerLat + halfLat));
        bound.setMinLongitude((float) (centerLng - halfLng));
        bound.setMaxLongitude((float) (centerLng + halfLng));
        return bound;
    }
}
