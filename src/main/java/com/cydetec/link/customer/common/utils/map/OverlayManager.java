package com.cydetec.link.customer.common.utils.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays drawn together on a BaiduMap: subclasses give the overlay options and
 * answer marker and polyline taps; the group is added, removed and zoomed to as one.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * The options of the overlays to draw; null or empty draws nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Draws the overlays, replacing those this group drew before.
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Moves and zooms the map so that every marker of the group is in view.
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        boolean any = false;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                LatLng point = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
                any = true;
            }
        }
        if (!any) {
            return;
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // Each zoom level halves the degrees shown across the screen (360 at level 1).
        float zoom = span <= 0 ? 17f : (float) (Math.log(360.0 / span) / Math.log(2));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, Math.max(3f, Math.min(21f, zoom))));
    }
}
