/*
 * Holds the Flutter route for the customer-selection page; the throwing private constructor
 * prevents instances.
 */
package com.cydetec.alliance.negotiation.flutter;

/**
 * 跳转flutter页面
 */

public class NegotiationFlutterUrl {

    private NegotiationFlutterUrl() {
        throw new AssertionError("no instance");
    }
    /**
     * 新增客户
     */
    public static final String CUSTOMER_SELECT_CUSTOMER = "alliance/customer/selected/customer";
}
