package com.cydetec.link.customer.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdUtil {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        // Compare-and-set loop: retries if another thread moved the counter between get and set.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // The counter runs 1..0x00FFFFFF and then wraps, so 0 is never returned.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
