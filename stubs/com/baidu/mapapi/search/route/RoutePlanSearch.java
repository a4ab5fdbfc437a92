// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/** Each search answers an empty result (RESULT_NOT_FOUND), posted to the main thread. */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        main.post(() -> { if (listener != null) listener.onGetWalkingRouteResult(new WalkingRouteResult()); });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        main.post(() -> { if (listener != null) listener.onGetDrivingRouteResult(new DrivingRouteResult()); });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        main.post(() -> { if (listener != null) listener.onGetBikingRouteResult(new BikingRouteResult()); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
