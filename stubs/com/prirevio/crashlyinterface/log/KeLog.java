// Stand-in for the crash SDK's log interface (com.prirevio.crashlyinterface.log): entries go to
// the local log (android.util.Log) at the given priority (Log.VERBOSE..Log.ASSERT; others as INFO).
package com.prirevio.crashlyinterface.log;

import android.util.Log;

public class KeLog {
    /** Debug-build entry; type says the log kind of the SDK and is written with the tag. */
    public static void debug(int level, int type, String tag, String msg) {
        write(level, type, tag, msg);
    }

    /** Entry kept in release builds too. */
    public static void release(int level, int type, String tag, String msg) {
        write(level, type, tag, msg);
    }

    private static void write(int level, int type, String tag, String msg) {
        int priority = level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.INFO;
        Log.println(priority, String.valueOf(tag), "[" + type + "] " + msg);
    }
}
