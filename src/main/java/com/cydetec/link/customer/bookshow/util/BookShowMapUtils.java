/*
 * Asks a map SDK route search for walking, cycling and driving routes between two coordinates and
 * reports the first route of each mode as a duration and distance, all in one JSON string.
 * getRouteSearch hands off to getRouteSearchInner, which registers one listener and then issues
 * the three searches. Each of the three handled result callbacks records its mode and calls
 * finish. A shared counter starting at 3 lets only the last callback to answer pass the JSON to
 * the router callback and destroy the search object. A mode with no route stays null in the
 * result.
 */
package com.cydetec.link.customer.bookshow.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.base.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class BookShowMapUtils {
    public static void getRouteSearch(@Param(desc = "startLatitude", value = "startLatitude") double sLatitude,
                                      @Param(desc = "startLongitude", value = "startLongitude") double sLongitude,
                                      @Param(desc = "endLatitude", value = "endLatitude") double eLatitude,
                                      @Param(desc = "endLongitude", value = "endLongitude") double eLongitude,
                                      @Param(desc = "callback", value = "callback") IRouterCallback callback) {
        getRouteSearchInner(sLatitude, sLongitude, eLatitude, eLongitude, callback);
    }

    private static void getRouteSearchInner(double sLatitude,
                                            double sLongitude,
                                            double eLatitude,
                                            double eLongitude,
                                            final IRouterCallback callback) {
        // A new search object is made for each request, so separate requests share no listener or
        // counter. finish destroys it.
        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        // Collects the three first-route results; the callback fires once all three searches have answered.
        final MapResult mapResult = new MapResult();
        // The count matches the three searches issued below. Adding a search without raising it
        // would deliver and destroy before the extra answer arrives; removing one without lowering
        // it would mean the callback never fires.
        final AtomicInteger pending = new AtomicInteger(3);
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // A null or empty result leaves walking unset but still counts as answered.
                if (result == null || CollectionUtil.isEmpty(result.getRouteLines())) {
                    finish(pending, mapResult, callback, mSearch);
                    return;
                }
                // Only the first route line is read; any other routes the SDK returns are ignored.
                RouteLine line = result.getRouteLines().get(0);
                if (line != null) {
                    mapResult.walking = new SearchResult(line.getDuration(), line.getDistance());
                }
                finish(pending, mapResult, callback, mSearch);
            }

            // Indoor, transit and mass transit searches are never issued here, so these handlers
            // leave the counter alone.
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
                LogUtil.e("Result: " + result);
            }

            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result == null || CollectionUtil.isEmpty(result.getRouteLines())) {
                    finish(pending, mapResult, callback, mSearch);
                    return;
                }
                RouteLine line = result.getRouteLines().get(0);
                if (line != null) {
                    mapResult.driving = new SearchResult(line.getDuration(), line.getDistance());
                }
                finish(pending, mapResult, callback, mSearch);
            }

            public void onGetBikingRouteResult(BikingRouteResult result) {
                if (result == null || CollectionUtil.isEmpty(result.getRouteLines())) {
                    finish(pending, mapResult, callback, mSearch);
                    return;
                }
                RouteLine line = result.getRouteLines().get(0);
                if (line != null) {
                    // Biking results are stored under riding, which is also the key name in the
                    // JSON.
                    mapResult.riding = new SearchResult(line.getDuration(), line.getDistance());
                }
                finish(pending, mapResult, callback, mSearch);
            }
        });
        // The same two plan nodes are shared by all three option objects.
        PlanNode startNode = PlanNode.withLocation(new LatLng(sLatitude, sLongitude));
        PlanNode endNode = PlanNode.withLocation(new LatLng(eLatitude, eLongitude));
        // Results come back through the listener above in any order, which is why completion is
        // counted rather than chained.
        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));//步行
        mSearch.bikingSearch((new BikingRoutePlanOption()).from(startNode).to(endNode));//骑行
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
    }
    /**
     * decrementAndGet lets exactly one caller see zero, even when callbacks run on different
     * threads. That caller sends the JSON if a callback was given and destroys the search in both
     * cases. For example, walking answers (3 to 2), driving answers (2 to 1), then biking answers
     * (1 to 0) and triggers delivery.
     */
    private static void finish(AtomicInteger pending, MapResult mapResult, IRouterCallback callback, RoutePlanSearch mSearch) {
        if (pending.decrementAndGet() == 0) {
            if (callback != null) {
                callback.callback(mapResult.getResult());
            }
            mSearch.destroy();
        }
    }

    /**
     * The listener callbacks write these fields, and finish reads them only when it serialises the
     * object. A null field means that mode found no route or got no result.
     */
    public static class MapResult{
        public SearchResult walking;
        public SearchResult driving;
        public SearchResult riding;

        /**
         * True only when all three modes have a route. finish does not consult it, so partial
         * results are still delivered.
         */
        public synchronized boolean isReady(){
            if(walking == null || riding == null || driving == null){
                return false;
            }
            return true;
        }

        /**
         * Serialises the three fields with the shared Gson instance, so walking, driving and
         * riding become the JSON keys.
         */
        public String getResult(){
            Gson gson = GsonUtils.getInstance();
            return  gson.toJson(this);
        }
    }


    /**
     * Holds one route line's duration and distance as the SDK reports them. Gson serialises these
     * package-private fields because it reads fields whatever their access.
     */
    public static class SearchResult implements Serializable {
        public SearchResult(int duration, int distance) {
            this.duration = duration;
            this.distance = distance;
        }

        int duration;
        int distance;
    }

}
