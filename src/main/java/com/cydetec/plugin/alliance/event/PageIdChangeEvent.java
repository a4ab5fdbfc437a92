package com.cydetec.plugin.alliance.event;

/**
 * The page now showing in a tab host changed; pageId names it (e.g. "HomePage").
 */
public class PageIdChangeEvent {

    private final String pageId;

    public PageIdChangeEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
