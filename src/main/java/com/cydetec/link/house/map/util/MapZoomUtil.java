/*
 * Converts a map zoom value into the zoom to jump to when a marker is tapped, and into the marker
 * group type ("district", "bizcircle" or "community") to request at that zoom. It also maps a
 * group type back to a display or tap zoom. The general map uses the thresholds 14 and 17, and
 * commute mode uses 13 and 16. The class keeps no state, so every method depends only on its
 * arguments and the constants.
 */
package com.cydetec.link.house.map.util;

import android.text.TextUtils;

public class MapZoomUtil {
    public static final float DEFAULT_MAP_LEVEL = 12f;

    public static final float BIZCIRCLE_LEVEL = 14f;
    private static final float BIZCIRCLE_CLICK_LEVEL = 15f;

    private static final float COMMUNITY_LEVEL = 17f;
    public static final float COMMUNITY_CLICK_LEVEL = 18f;
    // 地铁围绕站点点击层级
    private static final float STATION_CLICK_LEVEL = 15f;

    private static final float STATION_LEVEL = 13f;

    private static final float SUBWAY_COMMUNITY_LEVEL = 16f;

    public static final float DISTRICT_CLICK_LEVEL = 12f;
    private static final float SUBWAY_COMMUNITY_CLICK_LEVEL = 17f;

    /**
     * 地铁围绕站点区间点击
     */
    private static final float SEGMENT_CLICK_LEVEL = 12f;

    /**
     * 地铁围绕站点区间层级
     */
    private static final float SEGMENT_LEVEL = 8f;

    /**
     * 区域地铁层级
     */
    private static final float DISTRICT_LEVEL = 8f;

    /**
     * 通勤点 点击后层级
     */
    private static final float COMMUTE_COMMUNITY_CLICK_LEVEL = 17f;

    /**
     * 商圈 点击后层级
     */
    private static final float COMMUTE_BIZCIRCLE_CLICK_LEVEL = 15f;

    /**
     * 通勤点 之前的层级
     */
    private static final float COMMUTE_COMMUNITY_LEVEL = 16f;
    /**
     * 商圈 之前的层级
     */
    private static final float COMMUTE_BIZCIRCLE_LEVEL = 13f;

    /**
     * The range [14, 17) gives 18; for example 15 returns 18. Any zoom of 17 or more returns 0f,
     * and anything below 14 returns 15, so 12 gives 15.
     */
    public static float getLJNextLevel(float mZoom) {
        //缩放级别为商圈级别并且小于下钻级别
        if (mZoom < COMMUNITY_LEVEL && mZoom >= BIZCIRCLE_LEVEL) {
            return COMMUNITY_CLICK_LEVEL;
        } else if (mZoom >= COMMUNITY_LEVEL) {
            return 0f;
        }
        return BIZCIRCLE_CLICK_LEVEL;
    }

    /**
     * 按分组类型返回展示层级
     */
    public static float getLJSecondZommLevel(String groupType) {
        // A switch on a String throws NullPointerException for a null groupType. Any unrecognised
        // type falls to the default of 8.
        switch (groupType) {
            case "community":
                return COMMUNITY_LEVEL;
            case "bizcircle":
                return BIZCIRCLE_LEVEL;
            default:
                return DISTRICT_LEVEL;
        }
    }

    /**
     * 按分组类型返回点击后的缩放层级
     */
    public static float getLJSedClickZoomLevel(String groupType) {
        switch (groupType) {
            case "community":
                return COMMUNITY_CLICK_LEVEL;
            case "bizcircle":
                return BIZCIRCLE_CLICK_LEVEL;
            default:
                return DISTRICT_CLICK_LEVEL;
        }
    }


    public static float getLJCommuteNextLevel(float mZoom) {
        //缩放级别为商圈级别并且小于下钻级别
        if (mZoom < COMMUTE_COMMUNITY_LEVEL && mZoom >= COMMUTE_BIZCIRCLE_LEVEL) {
            return COMMUTE_COMMUNITY_CLICK_LEVEL;
        } else if (mZoom >= COMMUTE_COMMUNITY_LEVEL) {
            return 0f;
        }
        return COMMUTE_BIZCIRCLE_CLICK_LEVEL;
    }

    /**
     * Uses the same thresholds as getLJNextLevel. For example, 14 gives "bizcircle" here and 18
     * there, and 17 gives "community" here and 0f there.
     */
    public static String getLJSecondGroupType(float mZoom) {
        //缩放级别为商圈级别并且小于下钻级别
        if (mZoom < COMMUNITY_LEVEL && mZoom >= BIZCIRCLE_LEVEL) {
            return "bizcircle";
        } else if (mZoom >= COMMUNITY_LEVEL) {
            return "community";
        }
        return "district";
    }

    /**
     * 地图上显示的气泡是房源数\均价\总价
     */
    public static String getLJBubbleType(String groupType, String showType) {
        // TextUtils.equals accepts a null showType, but groupType.equals is reached only when
        // showType is not "2", and it throws on a null groupType. For example, ("community", "1")
        // gives "all", and ("district", "2") gives "count".
        if (TextUtils.equals(String.valueOf(2), showType)) {
            return "count";
        } else if (groupType.equals("community")) {
            return "all";
        }
        return "price";
    }

    /**
     * Uses the commute thresholds, so 16 or more gives "community", 15.9 gives "bizcircle" and
     * 12.9 gives "district".
     */
    public static String getLJCommuteGroupType(float mZoom) {
        if (mZoom >= COMMUTE_COMMUNITY_LEVEL) {
            return "community";
        } else if (mZoom < COMMUTE_COMMUNITY_LEVEL && mZoom >= COMMUTE_BIZCIRCLE_LEVEL) {
            return "bizcircle";
        } else {
            return "district";
        }
    }


    /**
     * Becomes true at 14, the same point where getLJSecondGroupType stops returning "district".
     */
    public static boolean isCanPaintGroupType(float mZoom) {
        return mZoom >= BIZCIRCLE_LEVEL;
    }

    /**
     * 地铁围绕站点 展示
     */
    public static float getLJSubwayZommLevel(String groupType) {
        // Returns the tap levels: community gives 17, station gives 15, and every other type gives
        // 12. A null type throws NullPointerException.
        switch (groupType) {
            case "community":
                return SUBWAY_COMMUNITY_CLICK_LEVEL;
            case "station":
                return STATION_CLICK_LEVEL;
            default:
                return SEGMENT_CLICK_LEVEL;
        }
    }

    /**
     * Unlike the other lookups, an unknown type falls to the commute community tap level of 17
     * rather than to a district level.
     */
    public static float getLJCommuteClickZoomLevel(String groupType) {
        switch (groupType) {
            case "bizcircle":
                return COMMUTE_BIZCIRCLE_CLICK_LEVEL;
            case "district":
                return DISTRICT_CLICK_LEVEL;
            default:
                return COMMUTE_COMMUNITY_CLICK_LEVEL;
        }
    }
}
