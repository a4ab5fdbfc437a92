package com.cydetec.common.browser.model;

import java.util.List;

/**
 * The title bar items that a page sets through BKBridgeV3.setNavItems, each for the page at its
 * top (start) and scrolled (end).
 */
public class NavItemBean {

    public Items<TitleItem> barTitle;

    public Items<List<ButtonItem>> leftButtons;

    public Items<List<ButtonItem>> rightButtons;

    /** the page's function told "start" or "end" when the scrolled state changes */
    public String changeCallback;

    public static class Items<T> {
        public T start;
        public T end;
    }

    /**
     * A title: an image URL (starting with http) or a text.
     */
    public static class TitleItem {
        public String icon;
        /** left, right or centre */
        public String position;
        public String callback;
    }

    /**
     * A button: an image URL (starting with http, width and height in dp) or a text; a click
     * calls the page's callback with the key.
     */
    public static class ButtonItem {
        public String icon;
        public String key;
        public String callback;
        public int width;
        public int height;
    }
}
