/*
 * One row of a second-hand audit list, with string codes for the audit status values.
 */
package com.cydetec.link.platform.contract.model;

public class SecondhandAuditVo {

    //审核状态
    public static final String AUDIT_STATUS_PASS = "202";
    public static final String AUDIT_STATUS_REJECT = "203";
    public static final String AUDIT_STATUS_INVALID = "204";

    public String contractNo;
    public String createdOrgName;
    public String createdUserName;
    public String houseAddress;
    public String createdTime;
    public String buttonValue;
    public String buttonName;
    public String twoLevelMenuCode;
    /**
     * A string, so compare it with the AUDIT_STATUS_ constants using equals rather than ==.
     */
    public String auditStatusCode;
    public String contractId;
    public String twoLevelMenuValue;
    public String auditStatus;
}
