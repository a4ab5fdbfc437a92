/*
 * Route strings for Flutter containers and base-URL setup, each prefixed with a URL scheme chosen
 * by the build's package channel. The static block runs once at class load, so every route is
 * fixed for the life of the process; the plain key constants carry no prefix.
 */
package com.cydetec.alliance.common.flutter;

import com.cydetec.alliance.common.util.channel.PackageChannel;

public class FlutterConstants {
    private static final String DOMAIN_NAME_LINK = "lianjialink://";
    private static final String DOMAIN_NAME_ALLIANCE = "lianjiaalliance://";
    private static final String DOMAIN_NAME_FJH = "lianjiaatom://";

    private static String DOMAIN_NAME = DOMAIN_NAME_ALLIANCE;
    public static final String ROUTER_KEY_FLUTTER_URL = "flutter_url";
    public static final String FRS_COMMON_FLUTTER_ACTIVITY;
    public static final String FRS_NO_TITLE_FLUTTER_ACTIVITY;
    public static final String FRS_FLUTTER_PAGE_ACTIVITY;
    public static final String FRS_FLUTTER_FRAGMENT;

    public static final String BASE_URL = "baseUrl";
    public static final String FRS_SET_BASE_URL;

    public static final String BIZ_ID = "bizID";

    static {
        // LINK and FJH channels get their own scheme, and any other channel falls back to the
        // default one.
        if (PackageChannel.LINK.isCurrentChannel()) {
            DOMAIN_NAME = DOMAIN_NAME_LINK;
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            DOMAIN_NAME = DOMAIN_NAME_FJH;
        } else {
            DOMAIN_NAME = DOMAIN_NAME_ALLIANCE;
        }
        FRS_SET_BASE_URL = DOMAIN_NAME + "im/setbaseurl";
        FRS_COMMON_FLUTTER_ACTIVITY = DOMAIN_NAME + "flutter/base/container";
        FRS_NO_TITLE_FLUTTER_ACTIVITY = DOMAIN_NAME + "flutter/base/notitlebarcontainer";
        FRS_FLUTTER_PAGE_ACTIVITY = DOMAIN_NAME + "flutter/boost/page";
        FRS_FLUTTER_FRAGMENT = DOMAIN_NAME + "flutter/boost/fragment";
    }

}
