package com.ke.live;

public final class R {

    private R() {
        // cannot be instantiated
    }

    public static final class drawable {

        private drawable() {
            // cannot be instantiated
        }

        public static final int bg_live_loading_dialog = 2131165255;
    }

    public static final class id {

        private id() {
            // cannot be instantiated
        }

        public static final int tv_live_toast = 2131299874;
    }

    public static final class layout {

        private layout() {
            // cannot be instantiated
        }

        public static final int live_ui_toast = 2131428362;
    }

    public static final class string {

        private string() {
            // cannot be instantiated
        }

        public static final int live_error_load_data_failed = 2131560614;

        public static final int live_error_no_data = 2131560615;

        public static final int live_error_no_net = 2131560616;
    }
}
