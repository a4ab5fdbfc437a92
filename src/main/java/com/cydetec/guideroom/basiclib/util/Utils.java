/*
 * Reports whether the device has a connected network, answering false whenever the context, the
 * connectivity service or the active network is missing.
 */
package com.cydetec.guideroom.basiclib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the guide room.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnectNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A network that exists but is still connecting also yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
