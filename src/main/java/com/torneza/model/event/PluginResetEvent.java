package com.torneza.model.event;

/**
 * Tells the plugins to drop their state (sent on logout); type names the reason, 1 being logout.
 */
public class PluginResetEvent {

    private final int type;

    public PluginResetEvent(int type) {
        this.type = type;
    }
}
