/*
 * Calls methods of other modules by route URL through MethodRouterUtil, to update plugins, clear
 * the IM cache and analytics data, open IM for a ucid and fetch client info.
 */
package com.cydetec.link.login.bus;

import android.os.Bundle;

import com.cydetec.alliance.common.bus.MethodRouterUtil;

public class LoginMethodRouterUtil {

    public static void updatePlugin() {
        MethodRouterUtil.call("lianjialink://main/method/updatePlugin");
    }

    public static void clearCache() {
        MethodRouterUtil.call("lianjialink://im/method/clearCache");
    }

    public static void clearAnalyticsData() {
        MethodRouterUtil.call("lianjialink://main/method/clearAnalyticsData");
    }

    public static void openIm(String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        MethodRouterUtil.call("lianjialink://main/method/openIm", bundle);
    }

    public static String getClientInfo() {
        Object obj = MethodRouterUtil.call("lianjialink://main/method/getClientInfo");
        // Any result that is not a String, null included, becomes an empty string, so callers
        // never get null back.
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    public static void stopForegroundService() {

    }
}
