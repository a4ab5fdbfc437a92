/*
 * Collects values that identify the app and the user on requests: channel user agents and pid,
 * device id, session id, stored UUID and login token, and joins the last four into a cookie
 * string. Channel checks run in a fixed order, A_PLUS, LINK, CENTURY_21 and then FJH, and the
 * first match wins; when none matches, the channel methods return null. Each getter reads its
 * source again on every call, from the LibConfig context, SessionLifeCallback, preferences or
 * ConfigSpUtils, with nothing cached here.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.common.utils.system.AppUtil;

public class NetHeaderDataUtil {

    private NetHeaderDataUtil() {
        // Throwing blocks instantiation even through reflection; only the static methods are meant
        // to be used.
        throw new IllegalStateException("Utility class");
    }

    public static String getUserAgent() {
        return AppUtil.getUserAgent(LibConfig.getContext(), getChannle());
    }

    private static String getChannle() {
        // If more than one channel reported itself current, the earlier check in this order would
        // decide.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getUserAgent();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getUserAgent();
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return PackageChannel.CENTURY_21.getUserAgent();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return PackageChannel.FJH.getUserAgent();
        }
        return null;
    }

    public static String getChannlePid() {
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return "a_app";
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return "linkapp";
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return "21century_app";
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return "fjh_app";
        }
        return null;
    }

    public static String getH5UserAgent(String oriUa, Context context) {
        String ua;
        if (PackageChannel.A_PLUS.isCurrentChannel() || PackageChannel.CENTURY_21.isCurrentChannel() || PackageChannel.FJH.isCurrentChannel()) {
            // The version is appended directly after "Alliance" with no slash, e.g. "Mozilla/5.0"
            // and "1.2" give "Mozilla/5.0 Cydetec/Alliance1.2". The LINK branch adds a slash, and
            // the fallback adds only the version.
            ua = oriUa + " Cydetec/Alliance" + AppUtil.getVersionName(context);
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            ua = oriUa + " Cydetec/HomeLink/" + AppUtil.getVersionName(context);
        } else {
            ua = oriUa + AppUtil.getVersionName(context);
        }
        return ua;
    }

    public static String getDeviceID() {
        return DeviceUtil.getDeviceID(LibConfig.getContext());
    }

    public static String getSSID() {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    public static String getUUID() {
        // Reads the "UUID" key from the "config" preferences with a null default, so a missing
        // value comes back as null.
        String uuid = PreferencesUtil.getString(LibConfig.getContext(), "UUID", null, "config");
        return uuid;
    }

    public static String getToken() {
        return ConfigSpUtils.getToken();
    }

    /**
     * Empty values are skipped, e.g. "cydetec_udid=abc;cydetec_token=t;". uuid, written last, has
     * no trailing semicolon.
     */
    public static String getCookieString() {
        // Fields are written in the order udid, token, ssid, uuid; if uuid is empty the string
        // ends with ";", and when all four are empty the result is "".
        StringBuilder cookieString = new StringBuilder();
        String udid = getDeviceID();
        if (!TextUtils.isEmpty(udid)) {
            cookieString.append("cydetec_udid").append("=").append(udid).append(";");
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            //标识登录令牌
            cookieString.append("cydetec_token").append("=").append(token).append(";");
        }
        String ssid = getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            //会话id
            cookieString.append("cydetec_ssid")
                    .append("=")
                    .append(ssid)
                    .append(";");
        }
        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            //UUID
            cookieString.append("cydetec_uuid")
                    .append("=")
                    .append(uuid);
        }
        return cookieString.toString();
    }

}
