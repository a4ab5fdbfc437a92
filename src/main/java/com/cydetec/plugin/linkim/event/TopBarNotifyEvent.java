/*
 * Has no fields or methods; an instance carries no data, only its type.
 */
package com.cydetec.plugin.linkim.event;

public class TopBarNotifyEvent {
}
