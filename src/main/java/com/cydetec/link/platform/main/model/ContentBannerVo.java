/*
 * One banner entry in a content card, with field names that match the JSON keys.
 */
package com.cydetec.link.platform.main.model;

public class ContentBannerVo {
    public String content_id;
    public String title;
    public String subtitle;
    public String url;
    public String show_type;
}
