/*
 * Pairs a picture's id with its URL.
 */
package com.cydetec.link.platform.web.model;

public class PictureVo {

    public String id;
    public String url;

    public PictureVo(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
