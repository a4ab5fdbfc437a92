/*
 * Holds one mobile string, which its comment describes as masked.
 */
package com.cydetec.link.customer.common.model;

public class MobileNumberInfo {
    public String mobile; //脱敏号码
}
