/*
 * Writes one KeLog release line under the LJ_COMMON_BRIDGE tag, joining a bridge method name with
 * its raw parameter JSON.
 */
package com.cydetec.bridge.util;

import com.cydetec.ljlog.protocol.KeLog;

public class BridgeLogUtils {

    private static final String LJ_COMMON_BRIDGE = "LJ_COMMON_BRIDGE";

    public static void release(String methodName, String paramJson) {
        KeLog.release(1, 3, LJ_COMMON_BRIDGE, methodName + " paramJson " + paramJson);
    }
}
