package com.cydetec.link.house.map.util;

import com.cydetec.alliance.common.storage.SPManager;

/**
 * Keeps the last location the map got from the locating service.
 */
public class BasicInfoUtil {

    private static final String KEY_LAST_LATITUDE = "house_map_last_latitude";
    private static final String KEY_LAST_LONGITUDE = "house_map_last_longitude";

    public static void saveLocation(double latitude, double longitude) {
        SPManager.getInstance().save(KEY_LAST_LATITUDE, String.valueOf(latitude));
        SPManager.getInstance().save(KEY_LAST_LONGITUDE, String.valueOf(longitude));
    }
}
