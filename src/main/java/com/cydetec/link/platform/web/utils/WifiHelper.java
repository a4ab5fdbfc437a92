/*
 * Reports the current Wi-Fi connection to a WebView page by calling a named JavaScript function
 * with a JSON string, escaped so it fits inside a single-quoted literal.
 */
package com.cydetec.link.platform.web.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.json.JsonTools;

public class WifiHelper {

    private final String TAG = WifiHelper.class.getSimpleName();

    /**
     * Sends an InnerWifiInfo built from -1 when Wi-Fi is not connected, and the SSID and BSSID
     * when the info exists and isUnknownSsid() is false. Otherwise it asks for location permission
     * and sends an InnerWifiInfo built from -2 only if GPS is off; with GPS on, this call sends
     * nothing.
     */
    public void getConnectionToWeb(Context context, WebView webView, final String functionName) {
        if (context == null || webView == null || TextUtils.isEmpty(functionName)) {
            return;
        }
        if (!NetworkUtil.isWifiConnected(context)) {
            String content = JsonTools.toJson(new InnerWifiInfo(-1));
            webView.loadUrl("javascript:" + functionName + "('" + escapeJsString(content) + "')");
        } else {
            InnerWifiInfo info = getConnection(context);
            if (info != null && !info.isUnknownSsid()) {
                String content = JsonTools.toJson(info);
                webView.loadUrl("javascript:" + functionName + "('" + escapeJsString(content) + "')");
            } else {
                PermissionHelper.requestLocation(context, "获取wifi", new PermissionHelper.OnRequestResultListener() {
                    @Override
                    public void onGranted() {
                    }
                });
                if (!PhoneStatusUtils.isGpsOpen(context)) {
                    String content = JsonTools.toJson(new InnerWifiInfo(-2));
                    webView.loadUrl("javascript:" + functionName + "('" + escapeJsString(content) + "')");
                }
            }
        }
    }

    /**
     * Strips the double quotes from a quoted SSID, so "Office" becomes Office. Returns null when
     * there is no context or no WifiInfo.
     */
    public InnerWifiInfo getConnection(Context context) {
        if (context == null) {
            return null;
        }
        WifiInfo info = NetworkUtil.getWifiInfo(context);
        InnerWifiInfo innerWifiInfo = null;
        if (info != null) {
            String ssid = info.getSSID();
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"")) {
                ssid = ssid.replace("\"", "");
            }
            innerWifiInfo = new InnerWifiInfo(ssid, info.getBSSID());
        }
        return innerWifiInfo;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003C");
                    break;
                case '>':
                    sb.append("\\u003E");
                    break;
                case '%':
                    sb.append("\\u0025");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
