/*
 * Turns a bus-line search result into map overlay options for the OverlayManager base class.
 * getOverlayOptions builds one polyline per step of the result stored by setData, so setData must
 * be called first, or the list is empty. getStationOverlayOptions works on whatever result it is
 * given, regardless of setData, and returns station markers for the caller to add. Clicks on
 * markers and polylines are not consumed.
 */
package com.cydetec.link.house.map.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus / subway line searched with BusLineSearch: the route as one polyline, and on request
 * an icon at each station.
 */
public class BusLineOverlay extends OverlayManager {

    private BusLineResult mBusLineResult;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BusLineResult result) {
        mBusLineResult = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A null result or null steps gives an empty list, so nothing is drawn.
        if (mBusLineResult == null || mBusLineResult.getSteps() == null) {
            return options;
        }
        for (BusLineResult.BusStep step : mBusLineResult.getSteps()) {
            // A polyline needs at least two points, so steps with fewer waypoints, or none, are
            // skipped.
            if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
                // Width 10 at z-index 0, in blue with alpha 178 of 255, which is about 70% opaque.
                options.add(new PolylineOptions().points(step.getWayPoints()).width(10)
                        .color(Color.argb(178, 0, 78, 255)).zIndex(0));
            }
        }
        return options;
    }

    /**
     * One marker option per station of the line.
     */
    public List<OverlayOptions> getStationOverlayOptions(Context context, BusLineResult result) {
        List<OverlayOptions> options = new ArrayList<>();
        // Same guard as the polyline list: no result or no stations gives an empty list.
        if (result == null || result.getStations() == null) {
            return options;
        }
        for (BusLineResult.BusStation station : result.getStations()) {
            // The station icon is decoded again for every station, and each marker takes the
            // station's title.
            options.add(new MarkerOptions().position(station.getLocation())
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_subway_station)))
                    .title(station.getTitle()));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
