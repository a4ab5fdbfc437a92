package com.cydetec.base.util;

/**
 * The base library's log; it is {@link com.cydetec.alliance.common.util.LogUtil}.
 */
public class LogUtil extends com.cydetec.alliance.common.util.LogUtil {
}
