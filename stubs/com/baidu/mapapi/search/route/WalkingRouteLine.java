// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine extends RouteLine {
    private final List<WalkingStep> steps = new ArrayList<>();

    /** The legs of the route, in order. */
    public List<WalkingStep> getAllStep() {
        return steps;
    }

    /** One leg of a walking route. */
    public static class WalkingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        /** The points the leg passes, in order. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
