package com.cydetec.common.utils.base;

public class SafeParseUtil {

    private SafeParseUtil() {
    }

    /**
     * Parses the text (trimmed) as an int; null or text that is not a number gives 0.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
