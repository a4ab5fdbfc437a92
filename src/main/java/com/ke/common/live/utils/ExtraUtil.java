package com.ke.common.live.utils;

/**
 * The intent-extra readers of com.cydetec.alliance.common.util.ExtraUtil.
 */
public class ExtraUtil extends com.cydetec.alliance.common.util.ExtraUtil {
}
