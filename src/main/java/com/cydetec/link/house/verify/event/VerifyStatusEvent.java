/*
 * Event carrying one boolean verification status set at construction.
 */
package com.cydetec.link.house.verify.event;

public class VerifyStatusEvent {
    public boolean status;

    public VerifyStatusEvent(boolean status) {
        this.status = status;
    }
}
