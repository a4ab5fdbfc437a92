/*
 * Carries a user type string and tests it against the three fixed role values.
 */
package com.ke.live.basicshowing.entity;

import android.text.TextUtils;

public class ExtInfo {
    public static final String USER_TYPE = "userType";
    public static final String CUSTOMER = "customer";
    public static final String BROKER = "broker";
    public static final String OWNER = "owner";

    /**
     * Matching is exact and case-sensitive, so null or any other value makes all three checks
     * return false.
     */
    public String userType;

    public boolean isBroker() {
        return TextUtils.equals(BROKER, userType);
    }

    public boolean isCustomer() {
        return TextUtils.equals(CUSTOMER, userType);
    }

    public boolean isOwner() {
        return TextUtils.equals(OWNER, userType);
    }
}
