/*
 * Holds a single constant, the log tag string.
 */
package com.cydetec.common.kepage.util;

/**
 * @ClassName KePageCoreConstantUtil 核心使用常量
 */
public class KePageCoreConstantUtil {
    public final static String LOG_TAG = "Kepage";
}
