/*
 * Gson-parsed response envelope: errno accepts the errno, errorno or resultCode keys, error
 * accepts error or resultInfo, and data holds the payload of type T.
 */
package com.cydetec.common.kepage.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KePageResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName(value = "errno", alternate = {"errorno", "resultCode"})
    public int errno;
    @Expose
    @SerializedName(value = "error", alternate = "resultInfo")
    public String error;
    @Expose
    public T data;
}
