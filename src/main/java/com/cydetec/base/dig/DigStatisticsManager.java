/*
 * Forwards base-library events to the common reporting manager of the same name. Each detail map
 * is copied into a new HashMap<String, Object>, so maps of any value type fit, and a null map is
 * passed on as null.
 */
package com.cydetec.base.dig;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting of the base library; events go through
 * {@link com.cydetec.alliance.common.dig.DigStatisticsManager}. Maps of any value type are taken.
 */
public class DigStatisticsManager {

    private DigStatisticsManager() {
    }

    /**
     * The copy is shallow: keys and values are shared and only the map is new, so later changes to
     * the caller's map don't reach it.
     */
    private static Map<String, Object> copy(Map<String, ?> detailMap) {
        return detailMap == null ? null : new HashMap<String, Object>(detailMap);
    }

    public static void post(String eventID, String action, Map<String, ?> detailMap) {
        com.cydetec.alliance.common.dig.DigStatisticsManager.post(eventID, action, copy(detailMap));
    }

    public static void post(String eventID, String action, Map<String, ?> detailMap, String uiCode) {
        com.cydetec.alliance.common.dig.DigStatisticsManager.post(eventID, action, copy(detailMap), uiCode);
    }

    public static void post(String eventID, String action, String productId, String uiCode, Map<String, ?> detailMap) {
        com.cydetec.alliance.common.dig.DigStatisticsManager.post(eventID, action, productId, uiCode, copy(detailMap));
    }
}
