/*
 * Link text, a URL, and tags that Gson reads from the JSON key "tags".
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseNewDetailHotTipVo {
    public String urlDesc;
    public String url;

    @SerializedName("tags")
    public List<HotTipsTagVo> hotHouseTipsVO;

    public static class HotTipsTagVo {

        //type 0: 好房 1:热销
        public int type;
        public String text;

        /**
         * Type 0 and type 1 each match one check here; any other type matches neither.
         */
        public boolean isNiceHouse() {
            return type == 0;
        }

        public boolean isHotHouse() {
            return type == 1;
        }
    }
}
