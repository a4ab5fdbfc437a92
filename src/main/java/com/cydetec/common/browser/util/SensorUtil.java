/*
 * Holds one string constant, "shake", naming the shake sensor type.
 */
package com.cydetec.common.browser.util;

/**
 * @ClassName: SensorUtil
 */
public class SensorUtil {
    public static final String SHAKE_TYPE = "shake";
}
