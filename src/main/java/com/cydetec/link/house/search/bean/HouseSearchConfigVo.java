/*
 * Holds the search configuration entries, read from the JSON key "list" into items.
 */
package com.cydetec.link.house.search.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * 搜索配置
 */
public class HouseSearchConfigVo {

    @SerializedName("list")
    public List<ConfigVo> items;

}
