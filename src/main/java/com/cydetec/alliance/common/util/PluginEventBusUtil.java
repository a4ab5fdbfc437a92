/*
 * Wraps PluginEventBusIPC so that binder registration, subscriber register and unregister, and
 * postOnRegister all use the "alliance" name.
 */
package com.cydetec.alliance.common.util;

import com.ke.eventbus.PluginEventBusIPC;

public class PluginEventBusUtil {

    public static void registerBinder() {
        PluginEventBusIPC.registerBinder("alliance");
    }

    public static void register(Object activity) {
        PluginEventBusIPC.register("alliance", activity);
    }

    public static void unregister(Object activity) {
        PluginEventBusIPC.unregister("alliance", activity);
    }

    public static void post(Object event) {
        // Unlike the other calls, post passes no "alliance" name, only the event.
        PluginEventBusIPC.post(event);
    }

    public static void postOnRegister(Object event) {
        PluginEventBusIPC.postOnRegister("alliance", event);
    }
}
