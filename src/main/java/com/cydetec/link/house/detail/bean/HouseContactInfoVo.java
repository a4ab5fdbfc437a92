/*
 * Contact summary for a listing: today's count and the total count, an address, tip texts, SMS and
 * holder flags, and the owner and other contacts.
 */
package com.cydetec.link.house.detail.bean;

public class HouseContactInfoVo {
    public int todayCount;
    public int totalCount;
    public String address;
    public String callTip;
    public String holderTip;
    public boolean smsSupport;
    public boolean holder;
    public HouseContactItemInfoVo owner;
    public HouseContactItemInfoVo other;

}
