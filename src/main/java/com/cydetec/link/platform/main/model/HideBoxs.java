/*
 * Data holder for a hide-box response: a title, a description and a list of items, each with a
 * code, display text, image URLs, an action URL and counters.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 隐藏盒子
 */
public class HideBoxs {

    public String title;
    public String desc;
    /**
     * Gson fills this field from the JSON key "hideResource", not from the field name.
     */
    @SerializedName("hideResource")
    public List<HideBoxItem> hideBoxItems;

    public static class HideBoxItem {
        public String code;
        public String title;
        public String remark;
        public String imageUrl;
        public String thumbnailUrl;
        public String actionUrl;
        public int isNew;
        public String hits;
        public String clickRate;
        public String hitKey;
    }
}
