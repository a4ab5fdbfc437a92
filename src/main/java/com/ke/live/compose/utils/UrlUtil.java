package com.ke.live.compose.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The URL helpers of com.cydetec.common.browser.util.UrlUtil (getUrlParams), plus decoding of a
 * parameter value.
 */
public class UrlUtil extends com.cydetec.common.browser.util.UrlUtil {

    /**
     * The UTF-8 decoded text, or the text itself when it does not decode; null stays null.
     */
    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
