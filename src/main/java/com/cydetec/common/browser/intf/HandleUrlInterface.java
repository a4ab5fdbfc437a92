/*
 * Declares a callback that takes a request URL with header and parameter maps and returns a
 * boolean.
 */
package com.cydetec.common.browser.intf;

import java.util.Map;

public interface HandleUrlInterface {
    boolean handUrl(String requestUrl, Map<String, String> header, Map<String, String> params);
}
