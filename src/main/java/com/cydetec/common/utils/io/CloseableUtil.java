package com.cydetec.common.utils.io;

import java.io.Closeable;

public class CloseableUtil {

    private CloseableUtil() {
    }

    /**
     * Closes the resource if not null; a failure to close is ignored.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
