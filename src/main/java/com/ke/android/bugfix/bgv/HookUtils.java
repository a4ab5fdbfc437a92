package com.ke.android.bugfix.bgv;

import android.os.Build;

/**
 * Whether methods of the runtime can be hooked here: only on the Android runtime (ART), in the
 * system versions the hook library supports.
 */
public class HookUtils {

    private static final int MIN_SDK = 19;
    private static final int MAX_SDK = 34;

    private HookUtils() {
    }

    public static boolean canHook() {
        String vm = System.getProperty("java.vm.version");
        boolean art = vm != null && vm.startsWith("2");
        return art && Build.VERSION.SDK_INT >= MIN_SDK && Build.VERSION.SDK_INT <= MAX_SDK;
    }
}
