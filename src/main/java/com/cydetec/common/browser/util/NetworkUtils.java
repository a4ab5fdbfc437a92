/*
 * Classifies the current network as one of four strings by checking, in order, a null context, the
 * ACCESS_NETWORK_STATE permission, the ConnectivityManager, the active network and finally the
 * Wi-Fi network state.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.LJQTools;

public class NetworkUtils {

    /**
     * 网络类型：无权限获取网络状态
     */
    public static final String NETWORK_NOTOUCH = "NOTREACH";
    /**
     * 网络类型：CMWAP/CMNET/3GWAP/3GNET/UNIWAP/UNINET 的统称
     */
    public static final String NETWORK_MOBILE = "WWAN";
    /**
     * 网络类型：WIFI
     */
    public static final String NETWORK_WIFI = "WIFI";
    /**
     * 网络类型：不可用
     */
    public static final String NETWORK_NONE = "UNKNOW";

    public static String getNetworkState(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        if (!LJQSysUtil.checkCallingOrSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return NETWORK_NOTOUCH;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            return NETWORK_NONE;
        }

        // An exception here is only logged, and the method goes on to the Wi-Fi check.
        try {
            NetworkInfo net = conn.getActiveNetworkInfo();
            if (net == null || !net.isAvailable()) {
                return NETWORK_NONE;
            }
        } catch (Throwable t) {
            LJQTools.w("getNetworkState.getActiveNetworkInfo exception:" + t.toString());
        }

        NetworkInfo wifi = null;
        try {
            wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Throwable t) {
            LJQTools.w("getNetworkState.getNetworkInfo exception:" + t.toString());
        }
        // Wi-Fi that is connected or still connecting counts as WIFI.
        if (wifi != null) {
            NetworkInfo.State netState = wifi.getState();
            if (netState != null && (netState == NetworkInfo.State.CONNECTED || netState == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }
        // Any other available network is reported as mobile, including when the Wi-Fi lookup
        // failed.
        return NETWORK_MOBILE;
    }
}
