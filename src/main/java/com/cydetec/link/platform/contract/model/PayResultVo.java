/*
 * Outcome of a payment order; ORDER_STATUS_SUCCESS (3) and ORDER_STATUS_CANCEL (5) are the codes
 * to compare orderStatus against.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class PayResultVo implements Serializable {
    private static final long serialVersionUID = 2152475684347420743L;
    public static int ORDER_STATUS_SUCCESS = 3;
    public static int ORDER_STATUS_CANCEL = 5;

    public int orderId;
    public String contractId;
    public String contractNo;
    public int orderStatus;
    public String orderStatusDesc;
}
