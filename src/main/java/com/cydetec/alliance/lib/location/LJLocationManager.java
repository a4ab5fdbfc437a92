/*
 * Answers each request once using the platform LocationManager: it takes the most recent
 * last-known fix among the enabled providers and hands it to the listener at once, wrapped as an
 * ILJLocation. When no fix is found it posts a null answer on the main thread after the timeout. A
 * single shared instance serves every caller.
 */
package com.cydetec.alliance.lib.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.lib.location.core.ILJLocation;
import com.cydetec.alliance.lib.location.core.LJLocationListener;

import java.util.Collections;
import java.util.List;

/**
 * Locates the phone once with the system location service: the newest known fix of any provider,
 * answered at once; with no fix (no permission, no provider, no device) the listener gets null
 * when the timeout ends.
 */
public class LJLocationManager {

    /**
     * Location type of a fix from the system's last known location.
     */
    public static final int TYPE_LAST_KNOWN = 65;

    private static final LJLocationManager INSTANCE = new LJLocationManager();
    /**
     * Bound to the main looper, so the timeout answer arrives on the UI thread whichever thread
     * made the request.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static LJLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * A found fix is delivered synchronously on the caller's thread and only the null answer is
     * delayed; a null listener makes the call do nothing.
     */
    public void locationOnceWithTimeOut(final LJLocationListener listener, long timeoutMillis) {
        if (listener == null) {
            return;
        }
        final Location location = lastKnownLocation();
        if (location != null) {
            listener.onReceiveLocation(new SystemLocation(location));
            return;
        }
        // Negative timeouts are treated as 0, so the null answer is posted without delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(null);
            }
        }, Math.max(0, timeoutMillis));
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        // Without a context from LibConfig there is no system service to ask, and the result is
        // null.
        Context context = LibConfig.getContext();
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers; among their cached fixes the one
            // with the latest timestamp wins, e.g. a network fix newer than a GPS fix is chosen.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the platform throws SecurityException; this is treated
            // as no fix, and any fix found before the throw is dropped.
            return null;
        }
        return best;
    }

    /**
     * Adapts a platform Location: the type is TYPE_LAST_KNOWN, the description is the provider
     * name, and no address or nearby places are offered.
     */
    private static final class SystemLocation implements ILJLocation {
        private final Location mLocation;

        SystemLocation(Location location) {
            mLocation = location;
        }

        @Override
        public int getLocType() {
            return TYPE_LAST_KNOWN;
        }

        @Override
        public String getLocTypeDescription() {
            return mLocation.getProvider();
        }

        @Override
        public double getLongitude() {
            return mLocation.getLongitude();
        }

        @Override
        public double getLatitude() {
            return mLocation.getLatitude();
        }

        @Override
        public double getAltitude() {
            return mLocation.getAltitude();
        }

        @Override
        public Address getAddress() {
            return null;
        }

        @Override
        public List<Poi> getPoiList() {
            return Collections.emptyList();
        }
    }
}
