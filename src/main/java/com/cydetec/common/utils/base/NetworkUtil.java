/*
 * Reads connectivity and Wi-Fi state from the system services through the application context. The
 * connection queries share activeNetwork, and getWifiInfo uses the Wi-Fi manager. A null context,
 * a missing service or a SecurityException from the system gives null, which callers turn into
 * false, null or TYPE_NONE. getConnectionType reduces the active network to one of the byte
 * constants, sorting mobile subtypes by radio generation.
 */
package com.cydetec.common.utils.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state of the device, read from the system services.
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

    /** No network. */
    public static final byte TYPE_NONE = 0;
    /**
     * TYPE_2G to TYPE_5G carry their generation number as their value.
     */
    public static final byte TYPE_WIFI = 1;
    public static final byte TYPE_2G = 2;
    public static final byte TYPE_3G = 3;
    public static final byte TYPE_4G = 4;
    public static final byte TYPE_5G = 5;
    /** A connection whose kind is not known. */
    public static final byte TYPE_UNKNOWN = 99;

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getActiveNetworkInfo throws SecurityException when the network-state permission is
            // missing. That case is read as no network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isConnected alone is not enough, because a connected mobile network also passes it, so
        // the type must be Wi-Fi as well.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The current Wi-Fi connection info, or null when it cannot be read.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return wm == null ? null : wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The kind of the current connection: TYPE_NONE, TYPE_WIFI, TYPE_2G..TYPE_5G or TYPE_UNKNOWN.
     */
    public static byte getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any other transport, such as Ethernet, is connected but belongs to no mobile generation.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Mobile subtypes are grouped by radio generation: HSPAP counts as 3G and LTE as 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, end up here.
            default:
                return TYPE_UNKNOWN;
        }
    }
}
