/*
 * Describes one top entry: a type, name, icon, count text, action URL, text, background and border
 * colours, tips, a rank message and an event id.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerTopEntryItemVo {
    public static final int TYPE_CUSTOMER_DYNAMIC = 10;

    public int type;
    public String name;
    public String iconUrl;
    public String num;
    public String actionUrl;
    public String textColor;
    public String backgroundColor;
    /** 边框颜色 */
    public String borderColor;
    public String tips;
    public String rankMsg;
    public String eventId;

}
