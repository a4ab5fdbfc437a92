package com.cydetec.common.browser.model;

import java.util.Map;

/**
 * A page's photo pick: what to accept (image or video), how many, the confirm text, whether the
 * original may be sent, and where the picked files are uploaded (action URL and its headers).
 */
public class PhotoPickerBean {
    public String accept = "image";
    public int count = 1;
    public String confirmText;
    public boolean allowOriginPhoto;
    public String action;
    public Map<String, String> headers;
}
