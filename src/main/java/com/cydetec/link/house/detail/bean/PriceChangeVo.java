/*
 * One price change: who made it, when, the old and new price as floats, and a listing type.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

public class PriceChangeVo {
    public String userId;
    public String name;
    /**
     * originPrice is read from "oldPrice". type is read from "delType" as a nullable Integer.
     */
    @SerializedName("oldPrice")
    public float originPrice;
    public float newPrice;
    public String createTime;
    @SerializedName("delType")
    public Integer type;
}
