/*
 * Has no fields. Receivers can tell what happened only from the type.
 */
package com.cydetec.alliance.common.event;

public class OnWebviewCloseEvent {
    public OnWebviewCloseEvent() {
    }
}
