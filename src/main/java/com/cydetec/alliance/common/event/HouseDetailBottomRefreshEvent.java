/*
 * Marker event class with no fields, distinguished only by its type.
 */
package com.cydetec.alliance.common.event;

public class HouseDetailBottomRefreshEvent {
}
