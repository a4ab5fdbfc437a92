/*
 * Exposes one static hook, watch, which calls UriUtil.isDev and returns.
 */
package com.cydetec.alliance.common.util;

public class LeakCanaryUtil {

    public static void watch(Object watchedReference) {
        UriUtil.isDev();
    }
}
