package com.cydetec.alliance.common.util;

/**
 * App-wide flags.
 */
public class ConstantUtil {

    /**
     * Set when a silent plugin update has been installed and the app process should be restarted.
     */
    public static boolean killAppProgress;
}
