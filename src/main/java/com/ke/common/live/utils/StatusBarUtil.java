package com.ke.common.live.utils;

/**
 * The status-bar helpers of com.cydetec.alliance.common.util.StatusBarUtil.
 */
public class StatusBarUtil extends com.cydetec.alliance.common.util.StatusBarUtil {
}
