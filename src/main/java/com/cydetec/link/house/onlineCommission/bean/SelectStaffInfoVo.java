/*
 * Describes a staff member by user, company, organization and avatar. The manual input dialog
 * fills only userName and licenceId.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class SelectStaffInfoVo {
    public String userCode;
    public String companyName;
    public String companyCode;
    public String ucId;
    public String avatar;
    public String userName;
    public String orgName;
    public String orgCode;

    // 工号
    public String licenceId;
}
