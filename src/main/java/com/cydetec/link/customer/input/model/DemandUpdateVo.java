/*
 * Builds the request body for updating demands: the customer id, the new demand list sent under
 * the JSON key demand, and a position code.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DemandUpdateVo implements Serializable {
    private static final long serialVersionUID = 8437879691325647083L;
    @SerializedName("customerId")
    public String customerId; // 客户ID
    @SerializedName("demand")
    public List<DemandInputVo> demands; // 更新的需求（需求 list）
    @SerializedName("positionCode")
    public String positionCode; // postionCode 用于走重保护期的时候传递给服务端，不填默认使用用户默认岗位
}
