package com.cydetec.common.browser.model.event;

/**
 * The gallery shows another picture: its group and its 0-based place in the group.
 */
public class PhotoEvent {
    public int group;
    public int index;

    public PhotoEvent(int group, int index) {
        this.group = group;
        this.index = index;
    }
}
