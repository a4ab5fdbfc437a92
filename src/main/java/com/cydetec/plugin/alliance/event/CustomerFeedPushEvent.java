/*
 * Carries a single public int, buyOrRent, which the constructor sets and callers may change.
 */
package com.cydetec.plugin.alliance.event;

/**
 * Description:客源推送事件
 */

public class CustomerFeedPushEvent {
    public int buyOrRent;

    public CustomerFeedPushEvent(int buyOrRent) {
        this.buyOrRent = buyOrRent;
    }
}
