/*
 * Carries a focus message and an int code for its type.
 */
package com.cydetec.link.customer.newlist.bean;

public class FocusCustomerVo {

    public String focusMsg;

    public int focusMsgType;
}
