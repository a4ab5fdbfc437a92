/*
 * Response to the add-entrance permission check. A result code decides whether adding is allowed,
 * and a dialog is attached for the client to show.
 */
package com.cydetec.link.house.add.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.DialogVo;

import java.io.Serializable;

/**
 * Desc 个人房源添加权限检查的实体
 */
public class AddHouseEntranceCheckVo implements Serializable {

    public int result;
    @SerializedName("dialog")
    public DialogVo dialogVo;

    /**
     * @return 权限是否拒绝授权
     */
    public boolean isPermitDeny() {
        // Anything other than 1 is treated as denied, including 0 when the JSON omits result.
        return result != 1;
    }
}
