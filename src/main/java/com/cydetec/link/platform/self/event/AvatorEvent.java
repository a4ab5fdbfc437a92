/*
 * Event object holding one avatar uri string, which refreshAvator in SelfHomePageFragment
 * consumes.
 */
package com.cydetec.link.platform.self.event;

public class AvatorEvent {
    public String uri;

    public AvatorEvent(String uri) {
        this.uri = uri;
    }
}
