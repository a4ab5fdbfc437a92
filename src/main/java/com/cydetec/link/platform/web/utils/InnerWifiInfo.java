/*
 * Describes a Wi-Fi lookup result: either SSID and BSSID with SUCCESS, or only an error code.
 */
package com.cydetec.link.platform.web.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * wifi信息
 */

class InnerWifiInfo {

    /**
     * Marker annotation with no members and source retention, so it is not kept in compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {

    }

    /**
     * 成功获取
     */
    public static final int SUCCESS = 0;
    /**
     * 没有连接wifi
     */
    public static final int NOT_CONNECTED = -1;
    /**
     * wifi正常，无GPS信息
     */
    public static final int NO_GPS = -2;

    //ssid
    private String ssid;
    //bssid
    private String bssid;
    //错误码
    private int errorCode;


    public InnerWifiInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public InnerWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.errorCode = SUCCESS;
    }

    /**
     * True only for the exact string <unknown ssid>. A null ssid, as left by the error-code
     * constructor, gives false.
     */
    public boolean isUnknownSsid() {
        if ("<unknown ssid>".equals(ssid)) {
            return true;
        }
        return false;
    }


}
