package com.ke.eventbus;

/**
 * The plugin event bus without a plugin name: the same bus as {@link PluginEventBusIPC}.
 */
public class PluginEventBus {

    private static final String HOST = "host";

    private PluginEventBus() {
    }

    public static void register(Object subscriber) {
        PluginEventBusIPC.register(HOST, subscriber);
    }

    public static void unregister(Object subscriber) {
        PluginEventBusIPC.unregister(HOST, subscriber);
    }

    public static void post(Object event) {
        PluginEventBusIPC.post(event);
    }
}
