/*
 * Has no fields. Receivers can tell what happened only from the type.
 */
package com.cydetec.alliance.common.event;

/**
 * 网络恢复事件
 */
public class NetworkAvailableEvent {
    public NetworkAvailableEvent() {
    }
}
