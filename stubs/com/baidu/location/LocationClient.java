// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** start() and requestLocation() answer the listeners on the main thread; with a scan span of 1000 ms or more, again every span while started. */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null) listeners.add(l);
    }

    public void registerLocationListener(BDAbstractLocationListener l) {
        if (l != null) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener l) {
        listeners.remove(l);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(tick);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a request was made, 6 when the client is not started. */
    public int requestLocation() {
        if (!started) return 6;
        main.post(this::deliver);
        return 0;
    }

    private void deliver() {
        BDLocation loc = current(option);
        for (Object l : listeners) {
            if (l instanceof BDLocationListener) ((BDLocationListener) l).onReceiveLocation(loc);
            else ((BDAbstractLocationListener) l).onReceiveLocation(loc);
        }
    }

    static BDLocation current(LocationClientOption option) {
        BDLocation loc = new BDLocation();
        String v = System.getProperty("link.location");
        if (v == null) return loc;
        String[] p = v.split(",");
        try {
            loc.setLatitude(Double.parseDouble(p[0].trim()));
            loc.setLongitude(Double.parseDouble(p[1].trim()));
        } catch (RuntimeException e) {
            return new BDLocation();
        }
        loc.setLocType(BDLocation.TypeNetWorkLocation);
        try {
            loc.setRadius(Float.parseFloat(System.getProperty("link.location.radius", "0")));
        } catch (NumberFormatException ignored) {
        }
        String address = System.getProperty("link.location.address");
        if (option.needAddress) {
            loc.setAddr(new Address(address, System.getProperty("link.location.province"),
                    System.getProperty("link.location.city"), System.getProperty("link.location.district"),
                    System.getProperty("link.location.street"), null));
        }
        if (option.needDescribe) loc.setLocationDescribe(System.getProperty("link.location.describe"));
        return loc;
    }
}
