// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress, needDescribe, needPoiList, openGps, locationNotify, ignoreKillProcess = true,
            ignoreCacheException = true, simulateGps, needDeviceDirect, needAltitude;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public void setCoorType(String type) { coorType = type; }

    /** Milliseconds between answers; below 1000 only one answer per start/request. */
    public void setScanSpan(int ms) { scanSpan = ms; }

    public int getScanSpan() { return scanSpan; }

    public void setIsNeedAddress(boolean b) { needAddress = b; }

    public void setIsNeedLocationDescribe(boolean b) { needDescribe = b; }

    public void setIsNeedLocationPoiList(boolean b) { needPoiList = b; }

    public void setOpenGps(boolean b) { openGps = b; }

    public void setIsNeedAltitude(boolean b) { needAltitude = b; }

    public void setLocationNotify(boolean b) { locationNotify = b; }

    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }

    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }

    public void setEnableSimulateGps(boolean b) { simulateGps = b; }

    public void setNeedDeviceDirect(boolean b) { needDeviceDirect = b; }

    public void setLocationMode(LocationMode m) { mode = m; }
}
