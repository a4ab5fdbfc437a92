/*
 * Converts a point in Baidu's BD09 coordinates to GCJ-02, writing the result back into the given
 * object. It first recovers an approximate WGS-84 point with the Baidu SDK converter, then passes
 * that point to LngLonUtil for the GCJ-02 step.
 */
package com.cydetec.link.house.key.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cydetec.link.house.key.bean.LinkMapCoordinate;

import java.math.BigDecimal;

public class LocationUtils {


    /**
     * If LngLonUtil returns null or any step throws, the location keeps its original values.
     */
    public static void BD09ToGCJ02(LinkMapCoordinate location) {
        try {
            LatLng latLng = new LatLng(location.latitude, location.longitude);
            latLng = convertBaiduToLinkMapCoordinate(latLng);

            LinkMapCoordinate linkMapCoordinate = LngLonUtil.gps84_To_Gcj02(latLng.latitude, latLng.longitude);
            if (linkMapCoordinate == null) {
                return;
            }
            location.setLatitude(linkMapCoordinate.getLatitude());
            location.setLongitude(linkMapCoordinate.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将百度坐标系LatLng对象转换成链接地图对象的Wgs84坐标系
     *
     * @param sourceLatLng 百度LatLng坐标对象
     * @return 链接地图的Wgs84坐标对象
     */
    private static LatLng convertBaiduToLinkMapCoordinate(LatLng sourceLatLng) {
        // baidu bd09转wgs84
        CoordinateConverter converter = new CoordinateConverter();
        // The input is declared as GPS, so convert() adds the GPS-to-Baidu offset on top of an
        // already shifted Baidu point.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        // 用 GPS->百度 的偏移量反推，近似得到 wgs84 坐标
        double lat = sourceLatLng.latitude;
        double lon = sourceLatLng.longitude;

        // Subtracting that offset once gives 2·source − converted; for example, a latitude of
        // 39.915 that converts to 39.917 yields 39.913.
        double desLat = lat * 2 - desLatLng.latitude;
        double desLon = lon * 2 - desLatLng.longitude;

        BigDecimal latWgs84 = BigDecimal.valueOf(desLat);
        BigDecimal lonWgs84 = BigDecimal.valueOf(desLon);
        // Rounds half up to six decimal places, about 0.1 m of latitude.
        latWgs84 = latWgs84.setScale(6, BigDecimal.ROUND_HALF_UP);
        lonWgs84 = lonWgs84.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng(latWgs84.doubleValue(), lonWgs84.doubleValue());
    }

}
