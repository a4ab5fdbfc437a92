/*
 * Adds a list of extra items to BaseDetailDigItemVo so that they are shown merged together.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.ArrayList;

/**
 * 以合并的形式显示
 */
public class MergeExplainItemVo extends BaseDetailDigItemVo {
    public ArrayList<AdditionalItem> additionalItems;

    /**
     * Each item carries a type string, meant to match one of the TYPE_ constants, plus display
     * text, color strings and a URL.
     */
    public static class AdditionalItem {

        //hot_house: 热销, hot_house_down hot_house_mid hot_house_up: 热销价差
        public final static String TYPE_PRICE_CHANGE = "price_change";

        //NICE_HOUSE 好房评分
        public final static String TYPE_HOUSE_SCORE = "house_score";

        //首席 MAINTAIN_PER维护率
        public final static String TYPE_MAINTAIN_PER = "maintain_percentage";
        //级别 HOLDER_LEVEL级别
        public final static String TYPE_HOLDER_LEVEL = "holder_level";

        public String type;
        public String title;
        public String subtitle;
        /**
         * Colors are kept as raw strings and are not parsed here.
         */
        public String subtitleColor;
        public String titleColor;
        public String url;
    }
}
