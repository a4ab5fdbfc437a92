/*
 * One refundable charge item: item code, charge name and float total.
 */
package com.cydetec.link.platform.contract.model;

public class RefundDetailVo {

    public String receivableItemCode;

    public String chargeName;

    public float totalAmount;

}
