package com.cydetec.base.util;

/**
 * Error reports of the base library; it is {@link com.cydetec.alliance.common.util.CustomerErrorUtil}.
 */
public class CustomerErrorUtil extends com.cydetec.alliance.common.util.CustomerErrorUtil {
}
