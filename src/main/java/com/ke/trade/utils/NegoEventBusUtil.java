package com.ke.trade.utils;

import com.ke.eventbus.PluginEventBusIPC;

/**
 * Posts the negotiation rooms' events (screen-recording state) on the bus shared with the host's
 * pages.
 */
public class NegoEventBusUtil {

    public static void post(Object event) {
        PluginEventBusIPC.post(event);
    }
}
