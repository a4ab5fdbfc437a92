/*
 * Result of a submit, with fields mapped from JSON keys by Gson. type 1 means success, type 2
 * means a dialog is to be shown, and any other value makes both checks false.
 */
package com.cydetec.link.house.maintainer.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.DialogVo;

/**
 * 提交推荐，请求结果
 */
public class SubmitResultVo {
    @SerializedName("msgType")
    public int type;
    @SerializedName("msgDiaLog")
    public DialogVo dialogVo;
    @SerializedName("toastMsg")
    public String msg;

    public boolean isSuccess() {
        return type == 1;
    }

    public boolean isShowDialog() {
        return type == 2;
    }
}
