package com.ke.negotiate.utils;

/**
 * Reads Intent extras under one of several keys (numbers may come as text from a route URL), as
 * com.cydetec.alliance.common.util.ExtraUtil.
 */
public class ExtraUtil extends com.cydetec.alliance.common.util.ExtraUtil {
}
