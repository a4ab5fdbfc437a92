package com.cydetec.alliance.share.util;

/**
 * Text checks of the share pages.
 */
public class StringUtil {

    /**
     * Whether the text is null or only blanks.
     */
    public static boolean isBlanks(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text without outer blanks; "" for null.
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }
}
