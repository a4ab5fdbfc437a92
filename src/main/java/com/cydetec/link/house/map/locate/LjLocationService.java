/*
 * Keeps one location service and the last BDLocation in static fields shared by the whole process.
 */
package com.cydetec.link.house.map.locate;

import com.baidu.location.BDLocation;

public class LjLocationService {
    private static LocationService mLocationService;
    /**
     * Stays null until setLocation runs; each call replaces the previous value.
     */
    private static BDLocation location;

    public static BDLocation getLocation() {
        return location;
    }

    public static void setLocation(BDLocation location) {
        LjLocationService.location = location;
    }

    public static LocationService getmLocationService() {
        return mLocationService;
    }

    public static void setmLocationService(LocationService mLocationService) {
        LjLocationService.mLocationService = mLocationService;
    }
}
