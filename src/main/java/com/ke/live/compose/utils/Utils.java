package com.ke.live.compose.utils;

/**
 * The helpers of com.ke.common.live.utils.Utils (isEmpty).
 */
public class Utils extends com.ke.common.live.utils.Utils {
}
