/*
 * Gson target whose "list" JSON field becomes the filter items.
 */
package com.cydetec.common.kepage.commonfilter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterConfig {

    //筛选项
    @SerializedName("list")
    public List<FilterItem> items;
}
