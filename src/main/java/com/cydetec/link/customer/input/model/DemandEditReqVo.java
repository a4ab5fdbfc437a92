/*
 * Builds the request body for editing a customer's demands as a list of delegate type and brand
 * pairs plus free-text demand info. useSource starts at 0. source has no SerializedName, so Gson
 * writes it under its field name.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DemandEditReqVo implements Serializable {

    private static final long serialVersionUID = 5413098633352876306L;
    public static final String SOURCE_FANGKETONG = "fangketong";


    @SerializedName("customerId")
    public String customerId;
    @SerializedName("delegateDtoList")
    public List<DemandItem> delegateDtoList; //委托
    @SerializedName("customerDemandInfo")
    public String customerDemandInfo;
    @SerializedName("useSource")
    public int useSource = 0; //客户来源 0 或空 是传统录客;1 城市机会点来源


    //目前只在城市机会点使用,source = fangketong
    public String source; //来源

    /**
     * DemandItem does not implement Serializable, and because its fields lack SerializedName,
     * their JSON keys are their field names.
     */
    public static class DemandItem {

        public DemandItem(String delegateType, String delegateBrand) {
            this.delegateType = delegateType;
            this.delegateBrand = delegateBrand;
        }

        public String delegateType;   //委托类型

        public String delegateBrand; //品牌openId
    }

}
