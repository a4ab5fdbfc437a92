package com.ke.base.entity;

/**
 * Custom message "popup": a half-screen notice with a title, text and an action button that opens
 * a page.
 */
public class LivePopupInfo {
    public String title;
    public String desc;
    public String actionName;
    public String actionUrl;
}
