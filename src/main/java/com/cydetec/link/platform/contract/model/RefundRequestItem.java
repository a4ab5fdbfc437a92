/*
 * Summary row of a refund request: id, status text, float amount and position name.
 */
package com.cydetec.link.platform.contract.model;

public class RefundRequestItem {

    /**
     * 申请的简要信息
     */
    public String requestId;
    public String status;
    public float amount;
    public String positionName;
}
