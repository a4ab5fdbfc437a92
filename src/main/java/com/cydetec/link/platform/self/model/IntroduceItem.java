/*
 * Holds a card title, detail URL, URL and version as strings.
 */
package com.cydetec.link.platform.self.model;

public class IntroduceItem {
    public String card_title;
    public String customer_detail_url;
    public String url;
    public String version;
}
