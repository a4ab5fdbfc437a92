package com.cydetec.common.browser.model;

import java.util.Map;

/**
 * A page's photo shot: where it is uploaded (action URL and its headers) and whether it is also
 * saved to the album (1).
 */
public class PhotoTakeBean {
    public String action;
    public Map<String, String> headers;
    public int saveAlbum;
}
