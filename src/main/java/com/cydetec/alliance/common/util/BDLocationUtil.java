/*
 * Wraps the Baidu location and map SDKs: it starts a LocationClient with a fixed set of
 * high-accuracy options, builds map marker options from drawable resources, runs one-off forward
 * and reverse geocoding, and stops clients again. Each location overload registers the caller's
 * listener before setting options and starting, so results arrive through that listener; destroy
 * undoes this. Every geocoding call gets its own GeoCoder. That GeoCoder is destroyed after its
 * single result is delivered, or at once if the request could not be sent.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydetec.alliance.common.R;

public class BDLocationUtil {

    @Deprecated
    public static void getBDLocation(LocationClient locationClient, BDLocationListener listener) {
        // The two-argument overloads pass a refresh time of 0 to the full overload.
        getBDLocation(locationClient, 0, listener);
    }

    @Deprecated
    public static void getBDLocation(LocationClient locationClient, int locationRefreshTime, BDLocationListener listener) {
        locationClient.registerLocationListener(listener);
        LocationClientOption locationClientOption = new LocationClientOption();
        // Results come in Baidu's bd09ll coordinates, so points from other coordinate systems must
        // be converted before being mixed with these.
        locationClientOption.setCoorType("bd09ll");
        //选择是否需要得到定位描述
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setOpenGps(true);
        // The refresh time is passed through unchecked as the scan span.
        locationClientOption.setScanSpan(locationRefreshTime);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    public static void getBDLocation(LocationClient locationClient, BDAbstractLocationListener listener) {
        getBDLocation(locationClient, 0, listener);
    }

    /**
     * Same option set as the deprecated overload; only the listener type differs.
     */
    public static void getBDLocation(LocationClient locationClient, int locationRefreshTime, BDAbstractLocationListener listener) {
        locationClient.registerLocationListener(listener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll");
        //选择是否需要得到定位描述
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setOpenGps(true);
        locationClientOption.setScanSpan(locationRefreshTime);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    /** As the three-argument call, with the altitude asked for or not. */
    public static void getBDLocation(LocationClient locationClient, int locationRefreshTime, BDAbstractLocationListener listener, boolean isNeedAltitude) {
        getBDLocation(locationClient, locationRefreshTime, listener);
        // Reads back the option object set by the three-argument call, adds the altitude flag and
        // applies it again, so the client is already started when altitude is configured.
        LocationClientOption locationClientOption = locationClient.getLocOption();
        locationClientOption.setIsNeedAltitude(isNeedAltitude);
        locationClient.setLocOption(locationClientOption);
    }

    public static OverlayOptions getPoint(Context ctx, LatLng latLng) {
        // Uses the bundled blue location point drawable as the marker icon.
        return getPoint(ctx, latLng, R.drawable.location_blue_point);
    }

    public static OverlayOptions getPoint(Context ctx, LatLng latLng, int resId) {
        // Decodes the drawable into a new bitmap on every call and wraps it as the marker icon at
        // the given position.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(ctx.getResources(), resId));
        return new MarkerOptions().position(latLng).icon(bitmapDescriptor);
    }

    // 地址转经纬度
    public static void getPositionFromName(String name, OnGetGeoCoderResultListener listener) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(destroyAfterResult(geoCoder, listener));
        // geocode returns false when the request is not sent, so no callback will come to destroy
        // the coder; it is destroyed here instead.
        if (!geoCoder.geocode(new GeoCodeOption().address(name).city(""))) {
            geoCoder.destroy();
        }
    }

    // 经纬度转地址
    public static void getNameFromPosition(LatLng latLng, OnGetGeoCoderResultListener listener) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(destroyAfterResult(geoCoder, listener));
        // Same cleanup rule as the forward lookup.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng))) {
            geoCoder.destroy();
        }
    }

    /**
     * Wraps the caller's listener so the GeoCoder is destroyed after its one result. The finally
     * block runs even if the caller's listener throws, and a null listener still triggers the
     * cleanup.
     */
    private static OnGetGeoCoderResultListener destroyAfterResult(final GeoCoder geoCoder, final OnGetGeoCoderResultListener listener) {
        return new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                try {
                    if (listener != null) {
                        listener.onGetGeoCodeResult(result);
                    }
                } finally {
                    geoCoder.destroy();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                try {
                    if (listener != null) {
                        listener.onGetReverseGeoCodeResult(result);
                    }
                } finally {
                    geoCoder.destroy();
                }
            }
        };
    }

    public static void destroy(LocationClient locationClient, BDLocationListener listener) {
        if (locationClient != null) {
            // Stops the client before removing the listener; a null client does nothing, and a
            // null listener only stops the client.
            locationClient.stop();
            if (listener != null) {
                locationClient.unRegisterLocationListener(listener);
            }
        }
    }

    public static void destroy(LocationClient locationClient, BDAbstractLocationListener listener) {
        if (locationClient != null) {
            locationClient.stop();
            if (listener != null) {
                locationClient.unRegisterLocationListener(listener);
            }
        }
    }
}
