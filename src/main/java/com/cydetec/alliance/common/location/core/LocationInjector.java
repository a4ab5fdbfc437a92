/*
 * Wraps one location client built from a context and an option, keeping the client and the current
 * option in fields that are changed under the serviceSync lock. Callers register listeners, then
 * call requestLocation: the first call starts a stopped client, and later calls ask the running
 * client for a fix. updateLocationOption stops a running client before it swaps the option, so
 * start or requestLocation must follow for updates to flow again. Two static factories build a day
 * option and a night option that differ only in scan span (5 and 30 minutes).
 */
package com.cydetec.alliance.common.location.core;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydetec.alliance.common.location.LocationUtils;

public class LocationInjector {
    /**
     * 5 * 60 * 1000 = 300000 ms, the scan span set by initDefaultOption.
     */
    public static final int DAY_PERIOD = 5 * 60 * 1000;
    /**
     * 30 * 60 * 1000 = 1800000 ms, the scan span set by initNightOption.
     */
    public static final int NIGHT_PERIOD = 30 * 60 * 1000;

    /**
     * Lock taken when the client is created, when its option is swapped, and when listeners are
     * registered or the client is started or stopped.
     */
    private final Object serviceSync = new Object();
    private LocationClient locationClient = null;
    private LocationClientOption locationOption;
    /**
     * Maximum retry count; it starts at 1, and setRetryCount keeps it at 1 or more.
     */
    private int retryCount = 1;

    /**
     * Only context is checked; the given option goes to the client as is and is kept for
     * getOption.
     */
    public LocationInjector(Context context, LocationClientOption locationOption) {
        LocationUtils.checkNull(context, "context == null");
        synchronized (serviceSync) {
            locationClient = new LocationClient(context);
            locationClient.setLocOption(locationOption);
            this.locationOption = locationOption;
        }
    }

    /**
     * checkNull tests the client and the listener before registering; true is returned whenever
     * those checks return.
     */
    boolean registerListener(BDLocationListener locationListener) {
        checkNull(locationListener, "locationListener == null");
        synchronized (serviceSync) {
            locationClient.registerLocationListener(locationListener);
        }
        return true;
    }

    /**
     * Runs the same checks as registerListener, then removes the listener from the client.
     */
    void unregisterListener(BDLocationListener locationListener) {
        checkNull(locationListener, "locationListener == null");
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * A started client is stopped and not started again, so callers need start or requestLocation
     * afterwards. True is returned once the checks pass.
     */
    public boolean updateLocationOption(LocationClientOption option) {
        checkNull(option, "option == null");
        synchronized (serviceSync) {
            if (this.locationClient.isStarted()) {
                stop();
            }
            this.locationClient.setLocOption(option);
            this.locationOption = option;
        }
        return true;
    }

    public LocationClientOption getOption() {
        return locationOption;
    }

    public LocationClient getClient() {
        return locationClient;
    }

    /**
     * On a new injector the first call starts the client and returns 1 without requesting in that
     * call. A second call finds it started and returns the status from the client's
     * requestLocation.
     */
    public int requestLocation() {
        synchronized (this) {
            if (!locationClient.isStarted()) {
                start();
                return 1;
            }
        }
        int status = locationClient.requestLocation();
        return status;
    }

    /**
     * Starts only when the client exists and is not started, so repeated calls do nothing.
     */
    void start() {
        synchronized (serviceSync) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * Stops only a client that exists and is started, so calling it twice is harmless.
     */
    void stop() {
        synchronized (serviceSync) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    /**
     * Builds a battery-saving option that repeats every DAY_PERIOD, with address, description,
     * direction, POI and GPS notify turned off.
     */
    public static LocationClientOption initDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        option.setScanSpan(DAY_PERIOD); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false); //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(false); //可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false); //可选，设置是否需要设备方向结果
        option.setLocationNotify(false); //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true); //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIsNeedLocationDescribe(false); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false); //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoi里得到
        option.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
        return option;
    }

    // 获取定位间隔 默认5分钟发一次定位
    public long getScanSpan() {
        // Read from the current option, so after updateLocationOption(initNightOption()) this
        // returns 1800000.
        return getOption().getScanSpan();
    }

    /**
     * Set Location Retry Count 定位最大重试次数
     *
     * @param retryCount 默认为1
     */
    public void setRetryCount(int retryCount) {
        // Zero or negative values are ignored and the previous count stays.
        if (retryCount <= 0) {
            return;
        }
        this.retryCount = retryCount;
    }

    /**
     * Get Location Retry Count 获取定位最大重试次数
     *
     * @return Retry Count
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The client is checked first, then the result of LocationUtils.checkNull on obj is returned.
     */
    private <T> T checkNull(T obj, String message) {
        LocationUtils.checkNull(locationClient, "locationClient == null");
        return LocationUtils.checkNull(obj, message);
    }

    /**
     * Same settings as initDefaultOption except that the scan span is NIGHT_PERIOD.
     */
    public static LocationClientOption initNightOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        option.setScanSpan(NIGHT_PERIOD); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false); //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(false); //可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false); //可选，设置是否需要设备方向结果
        option.setLocationNotify(false); //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true); //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIsNeedLocationDescribe(false); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false); //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoi里得到
        option.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
        return option;
    }
}
