package me.pqpo.smartcameralib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cv_aspectRatio = 2130968764;
        public static final int cv_autoFocus = 2130968765;
        public static final int cv_facing = 2130968766;
        public static final int cv_flash = 2130968767;
        public static final int icon     = 2130968855;
        public static final int title    = 2130969246;
        private attr() {
        }
    }

    public static final class id {
        public static final int auto      = 2131296335;
        public static final int back      = 2131296338;
        public static final int bottom    = 2131296369;
        public static final int checkbox  = 2131296623;
        public static final int custom    = 2131296808;
        public static final int end       = 2131296940;
        public static final int front     = 2131297126;
        public static final int icon      = 2131297713;
        public static final int image     = 2131297727;
        public static final int italic    = 2131297787;
        public static final int left      = 2131298103;
        public static final int none      = 2131298571;
        public static final int normal    = 2131298572;
        public static final int off       = 2131298584;
        public static final int on        = 2131298585;
        public static final int redEye    = 2131298767;
        public static final int right     = 2131298790;
        public static final int scrollView = 2131298964;
        public static final int start     = 2131299032;
        public static final int surface_view = 2131299065;
        public static final int text      = 2131299138;
        public static final int text2     = 2131299140;
        public static final int texture_view = 2131299149;
        public static final int time      = 2131299152;
        public static final int title     = 2131299163;
        public static final int top       = 2131299184;
        public static final int torch     = 2131299193;
        public static final int wrap_content = 2131300518;
        private id() {
        }
    }

    public static final class layout {
        public static final int surface_view  = 2131428530;
        public static final int texture_view  = 2131428604;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558429;
        private string() {
        }
    }

    public static final class style {
        public static final int Widget_CameraView = 2131624000;
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CameraView = {16843038, 2130968764, 2130968765, 2130968766, 2130968767};
        public static final int CameraView_android_adjustViewBounds = 0;
        public static final int CameraView_cv_aspectRatio          = 1;
        public static final int CameraView_cv_autoFocus            = 2;
        public static final int CameraView_cv_facing               = 3;
        public static final int CameraView_cv_flash                = 4;
        private styleable() {
        }
    }
}
