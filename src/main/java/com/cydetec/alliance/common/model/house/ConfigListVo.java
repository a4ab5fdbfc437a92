/*
 * Holds the list of ConfigVo entries that arrives under the JSON key "list".
 */
package com.cydetec.alliance.common.model.house;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

public class ConfigListVo {
    @SerializedName("list")
    public List<ConfigVo> items;
}
