/*
 * Event with no fields; receivers act on its type alone.
 */
package com.cydetec.link.platform.self.event;

public class BlockedNofityEvent {
    public BlockedNofityEvent() {
        // Do nothing.
    }
}
