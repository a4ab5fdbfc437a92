package com.ke.live.utils;

/**
 * The size helpers of com.ke.live.basic.utils.UIUtils (dp to px, screen size).
 */
public class UIUtils extends com.ke.live.basic.utils.UIUtils {
}
