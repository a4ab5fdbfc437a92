/*
 * Singleton that caches the device's last location for three minutes. getLocation returns the
 * cached fix while it is fresh. Otherwise, if a location permission is granted, it asks for one
 * update on a dedicated background looper and returns the current cache immediately. Callers see
 * the new fix only on a later call. The listener replaces the whole cached entity, which
 * getLocation reads without locking.
 */
package com.cydetec.link.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.cydetec.alliance.common.LibConfig;

public class LocationMaintainer {
    /**
     * Latitude and longitude -1 with expiration 0, so this marker is always stale and the first
     * call attempts a request.
     */
    private static final LocationEntity UNKNOWN_LOCATION = new LocationEntity(-1, -1, 0);
    /**
     * Freshness window added at update time; a fix received at time T stays cached until T +
     * 180000 ms.
     */
    private static long EXPIRATION_WINDOW = 3 * 60 * 1000; // 3min
    private final LocationManager locationManager;
    private final Criteria criteria;
    private final HandlerThread handlerThread;
    /**
     * volatile because updateLocation writes it on the handler thread while getLocation may read
     * it on other threads.
     */
    private volatile LocationEntity lastLocation = UNKNOWN_LOCATION;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onProviderDisabled(String s) {
            // do nothing
        }

        @Override
        public void onProviderEnabled(String s) {
            // do nothing
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            // do nothing
        }
    };


    private LocationMaintainer() {
        criteria = new Criteria();
        // 不要求海拔
        criteria.setAltitudeRequired(false);
        // 不要求方位
        criteria.setBearingRequired(false);
        // 允许有花费
        criteria.setCostAllowed(true);
        // 不要求速度
        criteria.setSpeedRequired(false);
        // 细节精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
        // 电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The thread is started here so that getLooper has a looper to give to
        // requestSingleUpdate.
        handlerThread = new HandlerThread("acquire_location");
        handlerThread.start();
        locationManager = (LocationManager) LibConfig.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationMaintainer getInstance() {
        return InstanceHolder.locationMaintainer;
    }


    private LocationEntity acquireInner(final Looper looper) {
        if (System.currentTimeMillis() < lastLocation.getExpirationTime()) {
            return lastLocation;
        }
        // Both fine and coarse permission must be denied to give up; either one alone is enough to
        // request an update.
        if (ActivityCompat.checkSelfPermission(LibConfig.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(LibConfig.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return UNKNOWN_LOCATION;
        }
        // The request is asynchronous: the fix arrives later through locationListener, so the
        // stale value is returned now. Every call made while the cache is stale issues another
        // request.
        locationManager.requestSingleUpdate(criteria, locationListener, looper);
        return lastLocation;
    }

    public LocationEntity getLocation() {
        return acquireInner(handlerThread.getLooper());
    }


    private void updateLocation(Location location) {
        lastLocation = new LocationEntity(location.getLatitude(), location.getLongitude(), System.currentTimeMillis() + EXPIRATION_WINDOW);
    }

    public static class LocationEntity {
        public double latitude;
        public double longitude;
        private long expirationTime;

        LocationEntity(double latitude, double longitude, long expirationTime) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.expirationTime = expirationTime;
        }

        public long getExpirationTime() {
            return this.expirationTime;
        }
    }

    /**
     * The holder is initialised on the first getInstance call, so the JVM's class initialisation
     * builds the singleton lazily and only once.
     */
    static class InstanceHolder {
        static LocationMaintainer locationMaintainer = new LocationMaintainer();
    }
}
