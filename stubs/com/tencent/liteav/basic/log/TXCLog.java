// Stand-in for the Tencent SDK log switch (com.tencent.liteav.basic.log): it keeps the settings.
package com.tencent.liteav.basic.log;

public class TXCLog {
    private static boolean consoleEnabled, compressEnabled;
    private static int level;
    private static String dirPath;

    public static void setConsoleEnabled(boolean b) { consoleEnabled = b; }

    public static void setLevel(int l) { level = l; }

    public static void setLogCompressEnabled(boolean b) { compressEnabled = b; }

    public static void setLogDirPath(String p) { dirPath = p; }
}
