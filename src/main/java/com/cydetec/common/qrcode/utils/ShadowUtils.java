/*
 * Reads the scan feature switch from cloud config once, defaulting to true, and returns the cached
 * value on every later call.
 */
package com.cydetec.common.qrcode.utils;

import com.ke.control.LJCloudConfigManager;

/**
 * @Desc: 扫一扫功能开关 true开启 false关闭
 */

public class ShadowUtils {
    private static boolean functionResult = true;
    private static boolean isFunctionUpdate = false;

    public static boolean getFunctionConfigBooleanValue(){
        // The flag is never reset, so later config changes are not picked up within the process.
        if (!isFunctionUpdate) {
            functionResult = LJCloudConfigManager.Companion.getMInstance().getDeepConfigBooleanValue("C-Qrcode-FunctionKey.open", true);
            isFunctionUpdate = true;
            return functionResult;
        }else {
            return functionResult;
        }
    }
}
