/*
 * Refresh signal whose convId stays an empty string unless the second constructor supplies one.
 */
package com.cydetec.plugin.alliance.event;

/**
 * Description:预约带看刷新事件
 */

public class BookShowListUpdateEvent {
    public String convId = "";

    public BookShowListUpdateEvent() {
    }

    public BookShowListUpdateEvent(String convId) {
        this.convId = convId;
    }
}
