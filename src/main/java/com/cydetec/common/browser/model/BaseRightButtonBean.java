package com.cydetec.common.browser.model;

import android.graphics.drawable.Drawable;

/**
 * A button on the right of the web container's title bar: a text (name) or an icon, and what a
 * click does: the native action, else the page's function, else the click URL.
 */
public class BaseRightButtonBean {

    public String name;

    /** icon URL, shown through the container's image loader */
    public String icon;

    public String clickUrl;

    public String functionName;

    public transient Drawable drawable;

    public transient Runnable action;
}
