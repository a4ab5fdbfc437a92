/*
 * Static helpers: a test that is true for a null or empty collection, and a null check that throws
 * NullPointerException with the given message or returns the argument.
 */
package com.cydetec.common.kepage;

import java.util.Collection;

public class Utils {
    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }


    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

}
