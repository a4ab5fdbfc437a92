// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {
    private final List<BusStep> steps = new ArrayList<>();
    private final List<BusStation> stations = new ArrayList<>();

    /** The legs of the line, in order. */
    public List<BusStep> getSteps() {
        return steps;
    }

    /** The stations of the line, in order. */
    public List<BusStation> getStations() {
        return stations;
    }

    /** One leg of a bus or subway line. */
    public static class BusStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        /** The points the leg passes, in order. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    /** A station of the line. */
    public static class BusStation {
        private LatLng location;
        private String title;

        public LatLng getLocation() {
            return location;
        }

        public String getTitle() {
            return title;
        }
    }
}
