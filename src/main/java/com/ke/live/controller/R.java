package com.ke.live.controller;

/**
 * <pre>
 *     desc   : live 模块所使用的资源 id
 * </pre>
 */
public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558429;

        public static final int live_error_no_net = 2131560616;
        public static final int live_error_load_data_failed = 2131560614;
        public static final int live_error_no_data = 2131560615;
    }

    public static final class layout {
        private layout() {
        }

        public static final int common_live_ui_toast = 2131427500;
    }

    public static final class id {
        private id() {
        }

        public static final int tv_live_toast = 2131299874;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int common_live_controller_loading_dialog = 2131165401;
    }
}
