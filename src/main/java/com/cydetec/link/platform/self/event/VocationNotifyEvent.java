/*
 * Event type with no fields or state, so only its type carries meaning.
 */
package com.cydetec.link.platform.self.event;

public class VocationNotifyEvent {

    public VocationNotifyEvent() {
    }

}
