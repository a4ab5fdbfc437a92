package com.ke.negotiate.utils;

/**
 * Network state of the device, as com.ke.common.live.utils.NetworkUtils.
 */
public class NetworkUtils extends com.ke.common.live.utils.NetworkUtils {
}
