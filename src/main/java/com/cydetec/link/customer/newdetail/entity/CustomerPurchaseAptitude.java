/*
 * Holds a description and an int status whose values 0 to 3 are the constants below. UNVERIFIED is
 * 0, which is also Java's int default for the field.
 */
package com.cydetec.link.customer.newdetail.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 购房资格认证
 */

public class CustomerPurchaseAptitude {

    public String desc;

    public int status;

    public static final int UNVERIFIED = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED_UNREPORTED_DATA = 2;
    public static final int FAILED_REPORTED_DATA = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
