/*
 * Computes a latitude offset and a longitude offset from polynomial-plus-sine series, taken around
 * the reference point (105, 35). It then turns each offset into degrees by dividing by the local
 * radius of curvature of the ellipsoid given by A and EE, and adds the offsets to the input point.
 * Points outside a fixed lat/lon box are not converted, and the method returns null for them.
 */
package com.cydetec.link.house.key.utils;

import com.cydetec.link.house.key.bean.LinkMapCoordinate;

/**
 * 坐标系转换：WGS-84（GPS）转 GCJ-02（高德等国测局坐标系）。
 */
public class LngLonUtil {

    private static final double PI = 3.1415926535897932384626;
    // Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared.
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 to GCJ-02; null outside China, where both systems are the same and no offset applies.
     */
    public static LinkMapCoordinate gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return null;
        }
        // Both series take the point relative to the reference: x is longitude minus 105 and y is
        // latitude minus 35, both in degrees.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature A(1-EE)/(1-EE·sin²φ)^1.5 and multiplies by
        // 180/PI, which gives the offset in degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Divides by the radius of the parallel, A/sqrt(1-EE·sin²φ)·cos φ, which gives the offset
        // in degrees of longitude.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LinkMapCoordinate(lat + dLat, lon + dLon);
    }

    private static boolean outOfChina(double lat, double lon) {
        // A box test on the raw degrees. For example, (30, 150) has a longitude above 137.8347, so
        // it counts as outside and the conversion returns null.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
