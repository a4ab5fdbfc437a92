package com.cydetec.plugin.alliance.event;

/**
 * 报备给客户bean
 */
public class Send2CustomerEvent {
}
