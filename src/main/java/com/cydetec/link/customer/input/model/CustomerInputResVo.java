/*
 * Carries the result of a customer-entry call as parsed by Gson. It holds a returnCode, a remind
 * message, a checkCode with its detail text checkMsg, a protection flag, and a list of matching
 * customers. The CODE_ constants name the check outcomes 0 to 6 described in their comments.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：       录入客户resVo
 */

public class CustomerInputResVo implements Serializable {

    private static final long serialVersionUID = 6463015323191984644L;
    //0: 可被推荐
    public static final int CODE_ALLOW = 0;
    //1: 可被再次推荐给同负责可能性的经纪人
    public static final int CODE_ALLOW_SAME_JOB = 1;
    //2: 提示客户已存在
    public static final int CODE_PHONE_EXIST = 2;
    //3: 自然保护期内的自然新客，不可再推荐且提示客户已存在
    public static final int CODE_RECOMMAND_LIMIT = 3;
    //4: 不可向经纪人推荐客户，因为该经纪人负责此客户可能性！
    public static final int CODE_RECOMMAND_SAME_JOG = 4;
    //5: 当前电话已被指定经纪人保护，是否联系负责经纪人协商撤销保护
    public static final int CODE_PHONE_HAS_RECOMMAND = 5;


    //6: 您当前的角色没有为该店长创建服务客户城市的权限，请联系店长自行添加
    public static final int CODE_RECOMMAND_NO_PERMISSION = 6;

    @SerializedName("returnCode")
    public int returnCode;

    //成功或失败时的提示消息
    @SerializedName("remind")
    public String remind;

    //返回码
    @SerializedName("checkCode")
    public int checkCode;

    //错误详细文案
    @SerializedName("checkMsg")
    public String checkMsg;

    // 客户是否在保护期内
    @SerializedName("isInProtection")
    public boolean isInProtection;

    @SerializedName("customerList")
    public List<CustomerInfo> customerList;

    /**
     * As a non-static inner class, each item holds a reference to its enclosing result, so Java
     * serialization of an item also writes that result.
     */
    public class CustomerInfo implements Serializable {
        @SerializedName("customerName")
        public String customerName;

        @SerializedName("delegateType")
        public int delegateType;

        @SerializedName("customerId")
        public String customerId;

        @SerializedName("custDetailSchema")
        public String custDetailSchema;
    }
}
