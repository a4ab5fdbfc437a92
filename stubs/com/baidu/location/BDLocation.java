// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    /**
     * No setter exists for altitude or direction, so in this stub getAltitude always gives
     * Double.MIN_VALUE and getDirection -1, whereas the Baidu SDK fills both from its location
     * results.
     */
    private double altitude = Double.MIN_VALUE;
    private float radius;
    private float direction = -1;
    private Address address;
    private String locationDescribe;

    public int getLocType() { return locType; }

    public void setLocType(int t) { locType = t; }

    public String getLocTypeDescription() {
        return locType == TypeNetWorkLocation ? "NetWork location successful!" : "server error, no location";
    }

    public double getLatitude() { return latitude; }

    public void setLatitude(double v) { latitude = v; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double v) { longitude = v; }

    public double getAltitude() { return altitude; }

    public float getRadius() { return radius; }

    public void setRadius(float v) { radius = v; }

    public float getDirection() { return direction; }

    public Address getAddress() { return address; }

    public void setAddr(Address a) { address = a; }

    public String getAddrStr() { return address == null ? null : address.address; }

    public String getProvince() { return address == null ? null : address.province; }

    public String getCity() { return address == null ? null : address.city; }

    public String getDistrict() { return address == null ? null : address.district; }

    public String getStreet() { return address == null ? null : address.street; }

    public String getLocationDescribe() { return locationDescribe; }

    public void setLocationDescribe(String d) { locationDescribe = d; }

    /** No POI data on this machine. */
    public List<Poi> getPoiList() { return null; }
}
