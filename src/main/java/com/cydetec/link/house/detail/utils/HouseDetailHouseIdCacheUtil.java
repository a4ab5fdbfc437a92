/*
 * Holds one house id in a static field that starts empty; each cacheHouseId call replaces it.
 */
package com.cydetec.link.house.detail.utils;

public class HouseDetailHouseIdCacheUtil {
    private static String mHouseId = "";

    public static void cacheHouseId(String houseId) {
        mHouseId = houseId;
    }

    public static String getHouseId() {
        return mHouseId;
    }
}
