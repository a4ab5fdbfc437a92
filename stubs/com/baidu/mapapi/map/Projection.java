// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

/** Web Mercator between the camera of a map and its view's pixels (256 px world at zoom 0). */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng p, double size) {
        double x = (p.longitude + 180.0) / 360.0 * size;
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus st = map.getMapStatus();
        double size = worldSize(st.zoom);
        double[] c = toWorld(st.target, size), w = toWorld(p, size);
        return new Point((int) Math.round(w[0] - c[0] + map.width / 2.0), (int) Math.round(w[1] - c[1] + map.height / 2.0));
    }

    public LatLng fromScreenLocation(Point pt) {
        MapStatus st = map.getMapStatus();
        double size = worldSize(st.zoom);
        double[] c = toWorld(st.target, size);
        double x = c[0] + pt.x - map.width / 2.0, y = c[1] + pt.y - map.height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
