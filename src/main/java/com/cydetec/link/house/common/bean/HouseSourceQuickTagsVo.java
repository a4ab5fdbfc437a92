/*
 * Wraps a list of ConfigVo tags, which Gson reads from the JSON key list.
 */
package com.cydetec.link.house.common.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

public class HouseSourceQuickTagsVo {
    @SerializedName("list")
    public List<ConfigVo> items;
}
