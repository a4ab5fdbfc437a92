package com.cydetec.alliance.common.event;

/**
 * Event carrying the deal type of the rent channel tab that was switched to.
 */
public class RentChannelTabEvent {
    private int type;

    public RentChannelTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
