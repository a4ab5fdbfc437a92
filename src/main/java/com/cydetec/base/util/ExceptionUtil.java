package com.cydetec.base.util;

/**
 * It is {@link com.cydetec.alliance.common.util.ExceptionUtil}.
 */
public class ExceptionUtil extends com.cydetec.alliance.common.util.ExceptionUtil {
}
