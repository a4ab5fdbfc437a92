/*
 * Carries one flag that says whether the add-customer entrance appears.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerAddEntranceInfoVo {
    public boolean appearEntrance;
}
