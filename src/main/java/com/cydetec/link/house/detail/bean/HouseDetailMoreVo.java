/*
 * A named block of extra detail rows. Each Item holds a list of name and value Row pairs, which
 * gives rows of cells.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseDetailMoreVo {
    public String name;
    /**
     * Read from the singular JSON key "row".
     */
    @SerializedName("row")
    public List<Item> rows;

    public static class Item{
        public List<Row> list;
        public static class Row{
            public String name;
            public String value;
        }
    }
}
