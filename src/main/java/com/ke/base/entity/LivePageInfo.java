package com.ke.base.entity;

/**
 * Custom message "page": a page pushed to the room (its type, 1: shown in a dialog, and URL).
 */
public class LivePageInfo {
    public int pageType;
    public String actionUrl;
}
