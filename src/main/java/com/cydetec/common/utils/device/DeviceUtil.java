/*
 * Gives device facts: a stable identifier, the Wi-Fi MAC address, and screen and status-bar sizes.
 * The identifier is resolved once per process and cached in a static field. When the system gives
 * no ANDROID_ID, a random id stored in the device_info preferences file keeps it the same across
 * restarts.
 */
package com.cydetec.common.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceUtil {

    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * Process-wide cache of getDeviceID's result. Once set, it is returned without asking the
     * system again.
     */
    private static String sDeviceId;

    private DeviceUtil() {
    }

    /**
     * The device id: the system's ANDROID_ID, or else a random id made once and kept in preferences.
     */
    public static synchronized String getDeviceID(Context context) {
        // The method is synchronized on the class, so two first calls cannot each create and save
        // a different random id.
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background. sDeviceId already holds the id, so later calls
                // in this process do not depend on that write.
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
        return id;
    }

    /**
     * The wlan0 hardware address, or "02:00:00:00:00:00" when the system does not give it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // wlan0 exists but reports no address, so the default is returned.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints the unsigned value of the byte with a leading zero, so a byte of
                    // -85 becomes AB and 5 becomes 05.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return DEFAULT_MAC;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then the height is
        // reported as 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
