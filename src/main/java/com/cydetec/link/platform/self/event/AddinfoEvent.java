/*
 * Event object holding one public content string, set by its constructor.
 */
package com.cydetec.link.platform.self.event;

public class AddinfoEvent {
    public String content;

    public AddinfoEvent(String content) {
        this.content = content;
    }
}
