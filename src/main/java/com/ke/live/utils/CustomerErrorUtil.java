package com.ke.live.utils;

/**
 * Error reports of the negotiation rooms, through com.cydetec.alliance.common.util.CustomerErrorUtil.
 */
public class CustomerErrorUtil extends com.cydetec.alliance.common.util.CustomerErrorUtil {
}
