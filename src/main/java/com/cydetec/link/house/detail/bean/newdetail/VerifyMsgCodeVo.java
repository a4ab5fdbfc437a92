/*
 * Verification results with separate status flags and tips for the owner and the customer, plus
 * ids.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class VerifyMsgCodeVo {
    public String ucid;
    public boolean ownerVerificationStatus;
    public boolean customerVerificationStatus;
    //驳回信息
    public String ownerTips;
    public String customerTips;
    public String housedelCode;
}
