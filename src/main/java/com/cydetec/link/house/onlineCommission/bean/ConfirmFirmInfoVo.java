/*
 * Holds the initiator's licence description, licence user count, name and phone number.
 */
package com.cydetec.link.house.onlineCommission.bean;

/**
 * 在线签，委托经纪人简要信息
 */

public class ConfirmFirmInfoVo {
    public String licenceDesc;
    public int licenceUserNum;
    public String userName;
    public String phoneNumber;

}
