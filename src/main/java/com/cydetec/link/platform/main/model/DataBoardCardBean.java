/*
 * Data-board card: a date, per-day values, a description and a list of titled description entries.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataBoardCardBean {
    public String date;
    public CardValue value;
    public String cardDesc;
    public List<CardDesc> descList;

    public static class CardValue {
        /**
         * Gson reads this list from the JSON key "DAY".
         */
        @SerializedName("DAY")
        public List<CardItem> day;
        public String labelKey;

    }

    public static class CardItem {
        public String labelName;
        public String value;
        public String url;
        public String navType;
        /**
         * The average holds its own value and sort strings, both kept as text.
         */
        public Average avg;

        public static class Average {
            public String value;
            public String sort;
        }
    }

    public static class CardDesc {
        public String descTitle;
        public String desc;
    }
}
