/*
 * Parses decimal integers and returns a default (0 unless one is given) for null, non-numeric or
 * out-of-range input; for example, "12" gives 12 and "1.5" gives the default.
 */
package com.cydetec.link.platform.web.utils;

public class Util {

    public static int parseIntValue(String v) {
        return parseIntValue(v, 0);
    }

    public static int parseIntValue(String v, int defaultValue) {
        int intValue = defaultValue;
        try {
            intValue = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return intValue;
    }
}
