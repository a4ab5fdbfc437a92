/*
 * Keeps the string pieces that RushiOrderWebFragment uses to read the page's navigation link and
 * to build deep links for three map apps. Each app has a package name checked for installation, a
 * head carrying scheme and fixed parameters, and "&key=" fragments that goToMap concatenates with
 * coordinates and names. The fragments keep their leading ampersand because each head already
 * opens the query string.
 */
package com.cydetec.link.platform.rushi.model;

public class MapUrlInfoVo {
    /**
     * Query parameter names read from the openNaviMap link in doActionWithUrlInNative.
     */
    public static final String DESTINATION = "destination";

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    //百度地图参数说明
    public static final String BAIDU_PKG="com.baidu.BaiduMap";

    /**
     * BAIDU origin and destination each take "lat,lng" with a comma, assembled in goToMap.
     */
    public static final String BAIDU_HEAD="baidumap://map/direction?region=0";

    public static final String BAIDU_ORIGIN="&origin=";

    public static final String BAIDU_DESTINATION="&destination=";

    public static final String BAIDU_MODE="&mode=riding";


    //高德地图参数说明
    public static final String GAODE_PKG="com.autonavi.minimap";

    public static final String GAODE_HEAD="androidamap://route?sourceApplication=BaiduNavi";

    public static final String GAODE_SLAT="&slat=";//起点纬度

    public static final String GAODE_SLON="&slon=";//起点经度

    public static final String GAODE_SNAME="&sname=";//起点名字

    public static final String GAODE_DLAT="&dlat=";//终点纬度

    public static final String GAODE_DLON="&dlon=";//终点经度

    public static final String GAODE_DNAME="&dname=";//终点名字

    /**
     * Closes the GAODE link after the destination name.
     */
    public static final String GAODE_MODE="&dev=0&t=4";

    //腾讯地图参数说明
    public static final String TX_PKG="com.tencent.map";//包名

    public static final String TX_HEAD="qqmap://map/routeplan?type=walk";//跳转格式

    public static final String TX_FROM="&from=";//起点名字

    public static final String TX_FROMCOORD="&fromcoord=";//起点坐标（"纬度,经度"逗号间无空格)

    public static final String TX_TO="&to=";//终点名字

    public static final String TX_TOCOORD="&tocoord=";//终点坐标

    /**
     * Closes the TX link after the destination coordinates.
     */
    public static final String TX_END="&policy=1&referer=myapp";//透传信息
}
