package com.ke.live.showing.utils;

/**
 * The URL helpers of com.ke.live.compose.utils.UrlUtil (getUrlParams, urlDecode).
 */
public class UrlUtil extends com.ke.live.compose.utils.UrlUtil {
}
