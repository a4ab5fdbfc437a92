/*
 * Plain data holder for a business record's creator, manager, house and business identifiers and
 * the manager's mobile number.
 */
package com.cydetec.link.house.business.bean;

public class BusinessConvertVo {

    public String creatorName;
    public String creatorId;
    public String standardHouseId;
    public String managerName;
    public String managerId;
    public String housedelCode;
    public String businessId;
    public String managerMobile;

}
