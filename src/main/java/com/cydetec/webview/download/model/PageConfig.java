package com.cydetec.webview.download.model;

/**
 * The config of one page of a hybrid package: the URL pattern it applies to (key, appended to the
 * page's scheme and host) and its navigation bar style.
 */
public class PageConfig {

    public String key;

    public NavigationBar navigationBar;

    public static class NavigationBar {
        /** navigation style: 1 white, 2 transparent */
        public String navSty;
        public String title;
        public TitleBean titleObj;
        /** gradient background colour and the scroll height over which it fades in */
        public String graBColor;
        public int graHeight;
        /** title colours at the start and the end of the gradient */
        public String graBTColor;
        public String graETColor;
        /** status bar font light at the gradient's start, and without gradient */
        public String graSLight;
        public String sLight;
        /** hide the title until the gradient ends */
        public String graSTHide;
    }

    /**
     * A title given as an icon (image URL or text) before and after the gradient.
     */
    public static class TitleBean {
        public String iconStart;
        public String iconEnd;
        public String positionStart;
        public String positionEnd;
    }
}
