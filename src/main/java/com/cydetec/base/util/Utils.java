/*
 * Null-tolerant collection check, where null and empty both count as empty.
 */
package com.cydetec.base.util;

import java.util.Collection;

public class Utils {

    private Utils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
