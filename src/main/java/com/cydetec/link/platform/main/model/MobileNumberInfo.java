/*
 * Carries a single mobile number string.
 */
package com.cydetec.link.platform.main.model;

public class MobileNumberInfo {
    public String mobile;
}
