/*
 * Generic check response carrying a result code, a message and a dialog under the JSON key dialog.
 */
package com.cydetec.link.house.add.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.DialogVo;

/**
 * 房源检查的返回
 */
public class CheckResultBean {


    public int result;
    public String msg;
    @SerializedName("dialog")
    public DialogVo dialogVo;

    /**
     * Success means result equals 1 exactly.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
