package com.ke.base.entity;

/**
 * Custom message "page": a page pushed to the room (its type and URL).
 */
public class LivePageInfo {
    public String pageType;
    public String actionUrl;
}
