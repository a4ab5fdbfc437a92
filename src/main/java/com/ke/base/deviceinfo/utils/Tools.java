package com.ke.base.deviceinfo.utils;

/**
 * Small text helpers.
 */
public class Tools {

    /**
     * The text without leading and trailing blanks and byte-order marks; null stays null.
     */
    public static String trim(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\uFEFF", "").trim();
    }
}
