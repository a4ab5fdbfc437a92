/*
 * Refund request form for a contract, with receiver and bank details and a memo; picture ids and
 * item charges are each held as a single String rather than a list.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class RefundEntryVo implements Serializable {
    private static final long serialVersionUID = -1969501750638681223L;

    public String contractId;

    public String receiverType;

    public String receiverName;

    public String receiverPhone;

    public String receiverBankName;

    public String receiverSubBankName;

    public String receiverAccount;

    public String memo;

    public String picIdList;

    public String requestItemCharges;
}
