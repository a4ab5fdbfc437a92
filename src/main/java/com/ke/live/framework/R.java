package com.ke.live.framework;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0d001d;

        private string() {
        }
    }
}
