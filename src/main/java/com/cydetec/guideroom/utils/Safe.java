package com.cydetec.guideroom.utils;

/**
 * Null-safe checks.
 */
public final class Safe {
    private Safe() {
    }

    public static final class String {
        private String() {
        }

        public static boolean isEmpty(java.lang.String s) {
            return s == null || s.length() == 0;
        }

        public static boolean notEmpty(java.lang.String s) {
            return !isEmpty(s);
        }
    }
}
