package com.cydetec.recyclerview;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int normal = 2131298572;
        public static final int bottom = 2131296369;
        public static final int custom = 2131296808;
        public static final int text = 2131299138;
        public static final int checkbox = 2131296623;
        public static final int image = 2131297727;
        public static final int title = 2131299163;
        public static final int top = 2131299184;
        public static final int text2 = 2131299140;
        public static final int time = 2131299152;
        public static final int right = 2131298790;
        public static final int left = 2131298103;
        public static final int icon = 2131297713;
        public static final int none = 2131298571;
        public static final int italic = 2131297787;
        public static final int end = 2131296940;
        public static final int start = 2131299032;
        public static final int content = 2131296710;
        public static final int scrollView = 2131298964;
        public static final int wrap_content = 2131300518;

        private id() {
        }
    }

    public static final class attr {
        public static final int icon = 2130968855;
        public static final int lineHeight = 2130968972;
        public static final int title = 2130969246;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558429;

        private string() {
        }
    }

}
