/*
 * Plain broker record whose public string fields are read and written directly, with no logic.
 */
package com.cydetec.alliance.negotiation.model;

/**
 * 线上带看对象 经纪人
 */

public class BrokerInfoVo {

    public String code;
    public String grade;
    public String name;
    public String orgName;
    public String phone;
    public String photo;
    public String ucid;
}
