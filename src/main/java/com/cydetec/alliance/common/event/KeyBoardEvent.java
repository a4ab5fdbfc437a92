/*
 * Holds a visibility flag and a height. Both are public and mutable, and both are set by the
 * constructor.
 */
package com.cydetec.alliance.common.event;

public class KeyBoardEvent {
    public boolean isVisible;
    public int height;

    public KeyBoardEvent(boolean isVisible, int height) {
        this.isVisible = isVisible;
        this.height = height;
    }
}
