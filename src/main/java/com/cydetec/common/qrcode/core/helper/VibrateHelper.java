package com.cydetec.common.qrcode.core.helper;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration when a code is found. The context is the one a scan view was started with.
 */
public final class VibrateHelper {

    private static Context sContext;

    private VibrateHelper() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void playVibrate() {
        if (sContext == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                vibrator.vibrate(200);
            } catch (SecurityException ignored) {
                // no VIBRATE permission: no vibration
            }
        }
    }
}
