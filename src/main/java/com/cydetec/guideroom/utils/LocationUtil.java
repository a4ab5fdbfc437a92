/*
 * Computes the great-circle distance between two points given in degrees, using the haversine
 * formula on a sphere of radius 6378.137 km, and returns metres.
 */
package com.cydetec.guideroom.utils;

public class LocationUtil {

    private static double EARTH_RADIUS = 6378.137;

    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double Latitude1 = rad(latitude1);
        // 纬度
        double Latitude2 = rad(latitude2);
        // 经度
        double Longitude1 = rad(longitude1);
        double Longitude2 = rad(longitude2);
        double a = Latitude1 - Latitude2;
        double b = Longitude1 - Longitude2;
        double s;
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Latitude1) * Math.cos(Latitude2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the kilometres to four decimals, so results step by 0.1 m: 2.34567891 km becomes
        // 2.3457, then 2345.7 m.
        s = Math.round(s * 10000) / 10000.0;
        return (s * 1000);
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static void main(String[] args) {
        // Only the latitudes differ, by 0.021124 degrees, which gives about 2.35 km.
        double L = getDistance(34.267556, 108.953475, 34.246432, 108.953475);
        System.out.println("距离" + (L / 1000) + "公里");
    }
}
