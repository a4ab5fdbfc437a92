// Stand-in for the Tencent SDK version helper (com.tencent.liteav.basic.util).
package com.tencent.liteav.basic.util;

public class TXCCommonUtil {
    /** Names this stand-in, not a vendor SDK version. */
    public static String getSDKVersionStr() { return "0.0.0-standin"; }
}
