/*
 * Shared route scheme strings, full and bare, plus two business type codes.
 */
package com.cydetec.alliance.common.bus;

public class SchemeChannel {

    public static final String SCHEME_FULL = "lianjiaatom://";
    public static final String SCHEME_TAG = "lianjiaatom";

    public static final int BIZ_TYPE_CUSTOMER = 80;
    public static final int BIZ_TYPE_HOUSE = 90;

}
