/*
 * Response to the create call, holding a result code, an optional dialog and one detail entry per
 * created listing.
 */
package com.cydetec.link.house.add.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.List;

/**
 * 房源添加请求 的返回结果
 */
public class AddHouseResultVo {

    public int result;
    public DialogVo dialog;
    /**
     * The JSON key addResult fills this field named list.
     */
    @SerializedName("addResult")
    public List<AddRstDetailVo> list;

    public static class AddRstDetailVo {
        public String housedelCode;
        public String standardHouseId;
        public int delType;

    }

    /**
     * Only result 1 counts as success, and any other code fails.
     */
    public boolean isSuccess() {
        return result == 1;
    }


}
