/*
 * Draws a single filled polygon on a BaiduMap through the OverlayManager base. The shape comes
 * from the point list most recently passed to setData and is built when getOverlayOptions is
 * called. Marker and polyline taps on this overlay are not consumed.
 */
package com.cydetec.link.house.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

public class PaintCircleOverlay extends OverlayManager {

    private List<LatLng> mLatLngList;

    /**
     * 通过一个BaiduMap 对象构造
     */
    public PaintCircleOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<LatLng> list) {
        mLatLngList = list;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the tap unhandled here.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // A null or empty point list yields null rather than an empty list, so there is nothing to
        // draw.
        if (CollectionUtil.isEmpty(mLatLngList)) {
            return null;
        }

        List<OverlayOptions> options = new ArrayList<>();
        // Uses all the points as one polygon, outlined with a stroke of width 16 in main_color and
        // filled with main_blue_10.
        options.add(new PolygonOptions().points(mLatLngList).stroke(new Stroke(16, UIUtils.getColor(R.color.main_color)))
                .fillColor(UIUtils.getColor(R.color.main_blue_10)));
        return options;
    }
}
