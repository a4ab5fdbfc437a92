package com.ke.attendees.utils;

/**
 * Constants of the attendees screens.
 */
public class AttConstant {
    private static final String SCHEME_TAG = "lianjiaatom://";

    /**
     * The scheme of the host's invitation pages (lianjiaatom://negotiation/...).
     */
    public static String getSchemeTag() {
        return SCHEME_TAG;
    }
}
