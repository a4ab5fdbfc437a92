/*
 * To-do card holding a list of items, each with only a title.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodoCardBean {
    @SerializedName("list")
    public List<CardItem> list;

    public static class CardItem {
        public String todoTitle;
    }

}
