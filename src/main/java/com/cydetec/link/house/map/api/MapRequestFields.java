/*
 * Holds the string keys used as request parameter names for the map endpoints, along with related
 * constant values for bounds, bubble types, area types and commute fields.
 */
package com.cydetec.link.house.map.api;

public class MapRequestFields {
    /**
     * Protected, so only code in this package, such as MapApiService and SecdNetHelper, or a
     * subclass can use it; the other constants are public.
     */
    protected static final String CITY_ID = "cityId";
    public static final String USERID = "userId";
    /**
     * The four bound keys are filled by SecdNetHelper.getMapReqParams from an LJMapBound.
     */
    public static final String MAX_LAT = "maxLatitude";
    public static final String MAX_LON = "maxLongitude";
    public static final String MIN_LAT = "minLatitude";
    public static final String MIN_LON = "minLongitude";
    public final static String TYPE_COMMUNITY = "community";
    public final static String TYPE_DISTRICT = "district";
    public final static String TYPE_BIZCIRCLE = "bizcircle";
    public final static String TYPE_SUBWAY_STATION = "station";
    public final static String TYPE_SUBWAY_SEGMENT = "segment";
    public final static String FILTER_CONDITION = "condition";
    public final static String TYPE_ID = "type_id";
    public final static String GROUP_TYPE = "groupType";
    public final static String TYPE_BUILD = "build";
    public final static String DEL_TYPE = "delType";

    public final static String BUBBLE_TYPE = "bubbleType";
    public final static String BUBBLE_TYPE_PRICE = "price";
    public final static String BUBBLE_TYPE_COUNT = "count";
    public final static String BUBBLE_TYPE_ALL = "all";
    public final static String SUBWAY_LINE_ID = "subway_line_id";
    /**
     * WIDTH and HEIGHT carry the cell size computed in SecdBizCircleCenterReqParams.
     */
    public final static String WIDTH = "width";
    public final static String HEIGHT = "height";
    public static final String COMMUTE_WAY = "commute_way";
    public static final String COMMUTE_LAT = "commute_latitude";
    public static final String COMMUTE_LON = "commute_longitude";
    public static final String COMMUTE_TIME = "commute_time";
}
