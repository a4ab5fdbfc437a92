package com.cydetec.plugin.alliance.event;

/**
 * Tells the house detail screens that the house changed; carries no fields.
 */
public class HouseDetailRefreshEvent {
}
