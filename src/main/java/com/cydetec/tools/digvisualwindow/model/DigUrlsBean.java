/*
 * Response envelope of code, data and msg read by Gson; isSucceed needs code 0 and a non-null
 * data.
 */
package com.cydetec.tools.digvisualwindow.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class DigUrlsBean implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public JsonElement data;
    @SerializedName("msg")
    public String msg;

    public boolean isSucceed() {
        return code == 0 && data != null;
    }

    /**
     * Reads data as a JSON array of strings; a null data yields null instead of a list.
     */
    public List<String> toBean() {
        return new Gson().fromJson(data, new TypeToken<List<String>>() {
        }.getType());

    }
}
