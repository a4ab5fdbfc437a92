/*
 * Carries the single boolean result of a phone check.
 */
package com.cydetec.link.customer.detail.model;

public class CheckPhoneVo {
    public boolean result;
}
