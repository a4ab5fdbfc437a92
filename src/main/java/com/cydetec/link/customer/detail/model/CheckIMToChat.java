/*
 * Result of an IM chat check: entry flag, customer uid and message.
 */
package com.cydetec.link.customer.detail.model;

public class CheckIMToChat {

    public boolean chatEntry;
    public String customerUid;
    public String msg;
}
