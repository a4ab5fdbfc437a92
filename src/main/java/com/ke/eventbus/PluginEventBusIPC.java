package com.ke.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The event bus shared by the host and its plugins, on EventBus's default bus. Subscribers register
 * under their plugin's name; as every plugin runs in this process, all of them share the one bus
 * and an event reaches every registered subscriber.
 */
public class PluginEventBusIPC {

    private PluginEventBusIPC() {
    }

    /**
     * Makes the plugin's bus reachable from other processes; with one process there is nothing to
     * connect.
     */
    public static void registerBinder(String pluginName) {
    }

    /**
     * Registers the subscriber once; an object without {@code @Subscribe} methods is ignored.
     */
    public static void register(String pluginName, Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to deliver to
        }
    }

    public static void unregister(String pluginName, Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Posts the event so that it also reaches subscribers that register later (a sticky event).
     */
    public static void postOnRegister(String pluginName, Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }
}
