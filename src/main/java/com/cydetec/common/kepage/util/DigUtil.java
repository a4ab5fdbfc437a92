/*
 * Holds one static IDigger installed by init and forwards each post call to it; until init is
 * called, posts are silently dropped.
 */
package com.cydetec.common.kepage.util;

import java.util.Map;

public class DigUtil {

    private static IDigger digger;

    public static void init(IDigger digger) {

        DigUtil.digger = digger;
    }

    public static void post(String action, String eventType, Map<String, String> info) {
        if (digger != null) digger.post(action, eventType, info);
    }

    public interface IDigger {
        void post(String action, String eventType, Map<String, String> info);
    }
}
