// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): helpers of the lock protocol.
package com.zalmerio.sherlockble.bluetooth.utils;

import android.util.Log;

public class LogUtils {
    public static void vTag(String tag, Object... contents) {
        Log.v(tag, join(contents));
    }

    public static void release(String tag, Object... contents) {
        Log.i(tag, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) sb.append(o);
        return sb.toString();
    }
}
