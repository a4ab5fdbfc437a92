package com.cydetec.bridge.model;

import java.util.Map;

/**
 * EventBus event carrying the parameters a page sent through notifyNativeMessage, as parsed from
 * its JSON.
 */
public class BridgeCommonEvent {

    public final Map map;

    public BridgeCommonEvent(Map map) {
        this.map = map;
    }
}
