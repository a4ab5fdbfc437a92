// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi): no panorama data on this machine.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

public class PanoramaRequest {
    /** What is known of the panorama at a point. */
    public static class BaiduPanoData {
        private final boolean streetPano;

        BaiduPanoData(boolean streetPano) {
            this.streetPano = streetPano;
        }

        public boolean hasStreetPano() {
            return streetPano;
        }
    }

    private static PanoramaRequest sInstance;

    public static synchronized PanoramaRequest getInstance(Context context) {
        if (sInstance == null) sInstance = new PanoramaRequest();
        return sInstance;
    }

    /** null: no panorama information for the point. */
    public BaiduPanoData getPanoramaInfoByLatLon(double longitude, double latitude) {
        return null;
    }
}
