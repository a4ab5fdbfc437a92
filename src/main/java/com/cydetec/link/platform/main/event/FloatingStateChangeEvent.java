/*
 * Carries a single flag saying whether the floating view should be shown.
 */
package com.cydetec.link.platform.main.event;

public class FloatingStateChangeEvent {

    public boolean isShow;

    public FloatingStateChangeEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
