/*
 * Supplies one filled polygon to an OverlayManager subclass. The polygon's corners come from the
 * list passed to setData, its outline is a width-16 stroke in colour B0, and its fill comes from
 * setFillColor. Both setters must run before getOverlayOptions is read, because that method reads
 * the fields as they are at call time. If setFillColor is never called, the fill is 0.
 */
package com.cydetec.guideroom.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.basiclib.util.CollectionUtils;
import com.cydetec.link.house.map.util.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上绘制由给定坐标围成的填充多边形的Overlay
 */
public class PaintCircleOverlay extends OverlayManager {

    /**
     * Held as passed, so later changes to the caller's list show up in the next getOverlayOptions
     * call.
     */
    private List<LatLng> mLatLngList;
    private int fillColor;

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap
     */
    public PaintCircleOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<LatLng> latLngList) {
        this.mLatLngList = latLngList;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {

        // A null or empty list returns null rather than an empty list.
        if (CollectionUtils.isEmpty(mLatLngList)) {
            return null;
        }

        List<OverlayOptions> options = new ArrayList<>();
        options.add(new PolygonOptions().points(mLatLngList)
                .stroke(new Stroke(16, UIUtils.getContext().getResources().getColor(R.color.B0)))
                .fillColor(fillColor));
        return options;
    }

    /**
     * Returns false for every marker, whatever it is.
     */
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Returns false for every polyline, whatever it is.
     */
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
