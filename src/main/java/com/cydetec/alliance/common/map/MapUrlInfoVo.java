/*
 * Holds constant fragments for building driving-route deep-link URIs for three map apps (the
 * GAODE_, TX_ and BAIDU_ groups), the package name of each app, and three plain key strings. Each
 * URI is built by starting from its group's HEAD constant and appending the parameter fragments,
 * each followed by its value.
 */
package com.cydetec.alliance.common.map;

public class MapUrlInfoVo {
    /**
     * Package names of the three map apps, one per URI group.
     */
    public static final String GAODE_PKG = "com.autonavi.minimap";
    public static final String BAIDU_PKG = "com.baidu.BaiduMap";
    public static final String TX_PKG = "com.tencent.map";

    /**
     * The head already holds the '?' and a first parameter, so every fragment appended after it
     * starts with '&'.
     */
    public static final String GAODE_HEAD = "amapuri://route/plan/?sid=BGVIS1";//跳转起始地址（默认为我的当前位置）
    public static final String GAODE_BGVIS2 = "&did=BGVIS2";
    public static final String GAODE_MODE = "&dev=0&t=0";
    public static final String GAODE_SNAME = "&sname="; //起点名称
    public static final String GAODE_SLAT = "&slat=";  //起点纬度
    public static final String GAODE_SLON = "&slon=";  //起点经度
    public static final String GAODE_DNAME = "&dname="; //终点名称
    public static final String GAODE_DLAT = "&dlat=";  //终点维度
    public static final String GAODE_DLON = "&dlon=";  //终点经度

    public static final String TX_HEAD = "qqmap://map/routeplan?type=drive";//驾车
    public static final String TX_FROM = "&from=";
    public static final String TX_FROMCOORD = "&fromcoord=";
    public static final String TX_TO = "&to=";
    public static final String TX_TOCOORD = "&tocoord=";
    public static final String TX_END = "&policy=1&referer=myapp";  //起点=我的位置

    public static final String BAIDU_HEAD = "baidumap://map/direction?region=0";//驾车
    public static final String BAIDU_ORIGIN = "&origin=";
    /**
     * A Baidu endpoint value is a name prefix, the name, then BAIDU_DIVIDER and the coordinates,
     * e.g. "&destination=" + "name:" + "X" + "|latlng:" + coords.
     */
    public static final String BAIDU_ORIGIN_NAME = "name:";
    public static final String BAIDU_DESTINATION = "&destination=";
    public static final String BAIDU_DESTINATION_NAME = "name:";
    public static final String BAIDU_DIVIDER = "|latlng:";
    public static final String BAIDU_MODE = "&mode=driving";

    /**
     * Plain key strings, not URI fragments.
     */
    public static final String DESTINATION = "destination";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
}
