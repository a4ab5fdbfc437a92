/*
 * Same code, data and msg envelope, but JsonTools converts data into whatever type or class the
 * caller asks for.
 */
package com.cydetec.tools.digvisualwindow.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.json.JsonTools;

import java.io.Serializable;
import java.lang.reflect.Type;

public class MetaDataInfoBean implements Serializable {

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
     * The cast to T is unchecked, so if the caller expects a type other than the one named by
     * type, a ClassCastException appears only where the result is used.
     */
    public <T> T toBean(Type type) {
        return (T) JsonTools.fromJson(data, type);

    }

    public <T> T toBean(Class<T> clazz) {
        return JsonTools.fromJson(data, clazz);
    }
}
