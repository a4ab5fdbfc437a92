package com.ke.trade.entity;

/**
 * Answer of uploading a picture in the trade room: the page that shows it.
 */
public class UploadActionBean {
    public String actionUrl;
}
