package com.cydetec.alliance.common.location;

/**
 * Argument checks of the location helpers.
 */
public class LocationUtils {

    /**
     * Returns obj, or throws NullPointerException with the message when it is null.
     */
    public static <T> T checkNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
