/*
 * A tag list that Gson reads from the JSON key "tags", plus tip text.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseRewardTagVo {
    @SerializedName("tags")
    public List<TagItemVo> tagVos;
    public String tip;

    /**
     * Types 0 to 3 each match exactly one of the four checks; any other type makes all four return
     * false.
     */
    public static class TagItemVo {
        //type 0: 好房 1:热销 2:行贝 3借势营销
        public int type;
        public String text;

        public boolean isNiceHouse() {
            return type == 0;
        }

        public boolean isHotHouse() {
            return type == 1;
        }

        public boolean isFocusHouse() {
            return type == 2;
        }

        public boolean isPromotionHouse() {
            return type == 3;
        }

    }
}
