/*
 * One modification log entry: who made it, when, its type and source, and a list of items, each
 * with a field type and its old and new text.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseOperateJournalModifyVo {
    public String userId;
    public String type;
    public List<JournalModifyItem> items;
    public String source;
    public String userName;
    public String time;

    public class JournalModifyItem{
        public String type;
        /**
         * Gson uses "new" for both reading and writing, so the JSON keeps the keyword as its key.
         */
        @SerializedName("new")
        public String new_;//new 是关键字，改为new_
        public String old;
    }


}
