package com.cydetec.common.browser.model.event;

/**
 * A picture was chosen elsewhere: the gallery shows the one at index.
 */
public class PhotoSelectEvent {
    public int index;

    public PhotoSelectEvent(int index) {
        this.index = index;
    }
}
