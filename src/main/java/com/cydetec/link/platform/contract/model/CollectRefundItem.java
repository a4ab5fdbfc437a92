/*
 * Summary row for a collected refund: id, float total, pay type name and check status text.
 */
package com.cydetec.link.platform.contract.model;

public class CollectRefundItem {

    /**
     * 退款明细简要信息
     */
    public String id;

    public float totalAmount;

    public String payTypeName;

    public String checkStatus;
}
