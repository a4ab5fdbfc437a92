package com.cydetec.alliance.business.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * Gson fills items from a JSON field named list.
 */
public class HouseSearchConfigVo {
    @SerializedName("list")
    public List<ConfigVo> items;

}
