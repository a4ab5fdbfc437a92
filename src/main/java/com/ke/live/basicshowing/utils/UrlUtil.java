package com.ke.live.basicshowing.utils;

/**
 * The URL helpers of com.cydetec.common.browser.util.UrlUtil (getUrlParams).
 */
public class UrlUtil extends com.cydetec.common.browser.util.UrlUtil {
}
