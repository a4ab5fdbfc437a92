/*
 * Tries Wi-Fi first, then walks every interface, and falls back to the empty string.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's IPv4 address: the Wi-Fi address when Wi-Fi has one, else the first non-loopback
 * address of any interface; "" when there is none.
 */
public class NetworkUtil {

    public static String getIpAddress(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // 0 means Wi-Fi gives no address, so the interface scan follows.
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                // The int holds the address low byte first, so 0x0A01A8C0 gives 192.168.1.10. The
                // & 0xFF masks keep the sign of the shift out of the top byte.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match wins, in the
                    // order the system lists interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any error here ends in the empty string below.
            LogUtil.e("NetworkUtil", "no network interface", e);
        }
        return "";
    }
}
