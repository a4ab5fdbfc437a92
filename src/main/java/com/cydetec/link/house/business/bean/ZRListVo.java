/*
 * Paged list result that adds a business URL and a manager flag, which Gson fills from the named
 * JSON keys.
 */
package com.cydetec.link.house.business.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.ListVo;

public class ZRListVo<T> extends ListVo<T> {

    @SerializedName("businessUrl")
    public String businessUrl;

    @SerializedName("isManager")
    public boolean isManager;
}
