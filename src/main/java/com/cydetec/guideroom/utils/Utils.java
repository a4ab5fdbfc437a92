package com.cydetec.guideroom.utils;

/**
 * Small helpers of the guide room.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * The house's VR is asked from the VR room API (getNewVrRoom) before the VR link of the photo
     * data is used; the caller falls back to that link when the API gives none.
     */
    public static boolean needRequestNewVrUrl() {
        return true;
    }

    /**
     * The url without its query and fragment ("a://b/c?x=1#y" gives "a://b/c"); null stays null.
     */
    public static String getSchemeWithoutParams(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
