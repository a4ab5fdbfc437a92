/*
 * Carries no data. The event type alone is the whole message.
 */
package com.cydetec.alliance.common.event;

public class AppUpdateDialogDismissEvent {

    public AppUpdateDialogDismissEvent() {
    }
}
