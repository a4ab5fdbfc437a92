/*
 * Turns a WalkingRouteLine into the overlay options OverlayManager draws: the way points of every
 * step, in step order, are joined into one polyline with a fixed colour and width. setData only
 * stores the route, and getOverlayOptions reads it again each time it is called, so the route must
 * be set before the options are built. Taps on the overlay's markers or line are not handled here.
 */
package com.cydetec.guideroom.basiclib.ljmap.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.cydetec.link.house.map.util.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route as one line through the way points of all its legs
 * (setData, then addToMap; removeFromMap takes it off).
 */
public class WalkingRouteOverlay extends OverlayManager {

    /**
     * Packed ARGB colour of the route line.
     */
    private static final int LINE_COLOR = 0xFF3072F6;
    private static final int LINE_WIDTH = 10;

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // With no route set, null is returned here instead of an empty list.
        if (mRouteLine == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        List<WalkingRouteLine.WalkingStep> steps = mRouteLine.getAllStep();
        if (steps != null) {
            for (WalkingRouteLine.WalkingStep step : steps) {
                // Null steps and steps without way points add nothing, so a route made only of
                // such steps draws no line.
                if (step != null && step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        List<OverlayOptions> options = new ArrayList<>();
        // a line needs two points at least
        if (points.size() >= 2) {
            // Example: a route whose steps hold one way point in total gives a size of 1, and an
            // empty list is returned.
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR).zIndex(0));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on a marker does nothing and is reported as not handled.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
