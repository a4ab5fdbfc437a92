/*
 * Marker event with no fields; its type alone is the message.
 */
package com.cydetec.link.platform.main.event;

public class UpdateUserEvent {
}
