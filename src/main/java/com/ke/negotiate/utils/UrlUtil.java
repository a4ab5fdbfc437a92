package com.ke.negotiate.utils;

/**
 * URL parameters of the web pages, as com.ke.live.compose.utils.UrlUtil.
 */
public class UrlUtil extends com.ke.live.compose.utils.UrlUtil {
}
