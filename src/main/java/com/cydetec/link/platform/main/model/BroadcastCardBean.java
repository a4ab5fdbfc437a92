/*
 * Broadcast card data: a list of entries, each with content, time, description and a link.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class BroadcastCardBean {
    public static class CardItem {
        public String content;
        public String time;
        public String description;
        public String url;
    }

    public List<CardItem> list;

}
