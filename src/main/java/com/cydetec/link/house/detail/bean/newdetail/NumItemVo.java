/*
 * Holds a row of number cells, each with value, unit, trend code, description and link.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumItemVo {
    /**
     * Filled from the JSON key numberItemVOList; value and unit are strings, so formatting is left
     * to the payload.
     */
    @SerializedName("numberItemVOList")
    public List<NumVo> numList;

    public static class NumVo {
        public String num ;
        public String unit ;
        public int trend ;
        public String desc ;
        public String url;

    }
}
