/*
 * Event object holding one public remark string, set by its constructor.
 */
package com.cydetec.link.platform.self.event;

public class RemarkEvent {
    public String remarkContent;

    public RemarkEvent(String remarkContent) {
        this.remarkContent = remarkContent;
    }
}
