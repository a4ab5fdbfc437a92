/*
 * Gson maps the JSON "list" array onto items, a list of key/value configs.
 */
package com.cydetec.link.customer.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户轨迹-urc获取
 */
public class CustomerTrackConfigVo {
    @SerializedName("list")
    public List<HouseConfig> items;
}
