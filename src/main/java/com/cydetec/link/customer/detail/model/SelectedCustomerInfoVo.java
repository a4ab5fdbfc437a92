package com.cydetec.link.customer.detail.model;

/**
 * Plain holder for the chosen customer's identifiers and contact fields; nothing here checks them.
 */
public class SelectedCustomerInfoVo {
    public String id;//客户id
    public String uid;//客户uid
    public String phone;//客户手机号
    public String name;//客户姓名
}
