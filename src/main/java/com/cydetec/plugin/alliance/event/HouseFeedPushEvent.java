/*
 * Carries a public, mutable buyOrRent int set by the constructor.
 */
package com.cydetec.plugin.alliance.event;

/**
 * Description:房源推送事件
 */

public class HouseFeedPushEvent {
    public int buyOrRent;

    public HouseFeedPushEvent(int buyOrRent) {
        this.buyOrRent = buyOrRent;
    }
}
