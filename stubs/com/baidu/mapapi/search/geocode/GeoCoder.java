// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean geocode(GeoCodeOption option) {
        main.post(() -> { if (listener != null) listener.onGetGeoCodeResult(new GeoCodeResult()); });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        main.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult()); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
