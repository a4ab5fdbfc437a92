/*
 * Builds the body for saving a customer and recommending them in one call: the full entry form,
 * the target broker uid, the reason, and a returnCode field.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveAndRecommendVo implements Serializable {
    private static final long serialVersionUID = 8412349691327765881L;
    @SerializedName("customerVO")
    public CustomerInputReqVo customerVO; // 客户信息
    @SerializedName("targetBrokerUid")
    public String targetBrokerUid; // 目标经纪人
    @SerializedName("reason")
    public String reason; // 推荐理由

    @SerializedName("returnCode")
    public int returnCode;
}
