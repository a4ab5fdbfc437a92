/*
 * Models a list of icon entries, each with id, text, icon and url, plus nested extra data carrying
 * a click event id and name.
 */
package com.cydetec.link.house.search.bean;

import java.util.List;

public class HouseTitleIconListVo {

    public List<IconItemVo> list;

    public static class IconItemVo {
        public String id;
        public String text;
        public String icon;
        public String url;
        public Ext ext;
    }

    public static class Ext {
        public ClickDig clickDig;
    }

    public static class ClickDig {
        public String event_id;
        public String event_name;
    }

}
