/*
 * Plain customer record of public string fields with no behavior.
 */
package com.cydetec.alliance.negotiation.model;

/**
 * 线上带看对象 客户
 */

public class CustomerInfoVo {

    public String id;
    public String name;
    public String phone;
    public String uid;
}
