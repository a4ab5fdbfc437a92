/*
 * Turns the map view, or a list of points, into a latitude/longitude rectangle (LJMapBound).
 * getBound converts the two opposite screen corners of the map view to coordinates and scales the
 * span around its midpoint. getBoundFromLatLng folds the points into their min/max box. Both
 * methods are stateless and store results as floats.
 */
package com.cydetec.link.house.map.util;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.link.house.map.bean.LJMapBound;
import com.cydetec.link.house.map.view.LJMapView;

import java.util.List;

/**
 * Latitude / longitude bounds for map requests.
 */
public class MapBoundUtil {

    /**
     * The bounds of the map's visible screen, grown (scale above 1) or shrunk around its centre;
     * null before the map has a projection.
     */
    public static LJMapBound getBound(LJMapView mapView, double scale) {
        Projection projection = mapView.getBaiduProjection();
        if (projection == null) {
            return null;
        }
        // The top-left pixel and the bottom-right pixel (width, height) of the real map view give
        // the two diagonal corners of what is on screen.
        LatLng leftTop = projection.fromScreenLocation(new Point(0, 0));
        LatLng rightBottom = projection.fromScreenLocation(new Point(mapView.getRealMapView().getWidth(), mapView.getRealMapView().getHeight()));
        if (leftTop == null || rightBottom == null) {
            return null;
        }
        // Worked example: corner latitudes 31.3 and 31.1 give centre 31.2 and half-span 0.1. With
        // scale 1.5 the half-span becomes 0.15, so the bound runs from 31.05 to 31.35. Math.abs
        // makes the half-span positive whichever corner holds the larger value.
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

    /**
     * The smallest bounds holding every point.
     */
    public static LJMapBound getBoundFromLatLng(List<LatLng> points) {
        LJMapBound bound = new LJMapBound();
        if (points == null || points.isEmpty()) {
            return bound;
        }
        // The start values are the ends of the valid ranges reversed, so the first point replaces
        // all four. An empty or null list returns an LJMapBound with none of its setters called.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // A float keeps about seven significant digits, so a longitude near 121 keeps roughly five
        // decimal places.
        bound.setMinLatitude((float) minLat);
        bound.setMaxLatitude((float) maxLat);
        bound.setMinLongitude((float) minLng);
        bound.setMaxLongitude((float) maxLng);
        return bound;
    }
}
