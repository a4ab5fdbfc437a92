/*
 * Plain data holder pairing a showing id and a broker uid with an integer state.
 */
package com.cydetec.link.customer.common.model;

public class CustomerAccept {
    public String showingId;
    public String brokerUid;
    public int state;
}
