package com.ke.live.compose;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_left_in = 2130771968;
        public static final int anim_left_out = 2130771969;
        public static final int slide_in_from_bottom = 2130771995;
        public static final int slide_out_to_bottom = 2130772001;

        private anim() {
        }
    }

    public static final class attr {
        public static final int drawer_index = 2130968788;
        public static final int edge_position = 2130968795;
        public static final int edge_width = 2130968796;
        public static final int fadingEdge = 2130968807;
        public static final int fadingEdgeBottomLength = 2130968808;
        public static final int fadingEdgeLeftLength = 2130968809;
        public static final int fadingEdgeLength = 2130968810;
        public static final int fadingEdgeRightLength = 2130968811;
        public static final int fadingEdgeTopLength = 2130968812;
        public static final int icon = 2130968855;
        public static final int iconLayout = 2130968857;
        public static final int lineHeight = 2130968972;
        public static final int maxHeight = 2130968979;
        public static final int maxPercent = 2130968981;
        public static final int textColor = 2130969225;
        public static final int textMarginBottom = 2130969227;
        public static final int textShadowColor = 2130969229;
        public static final int textShadowOffsetX = 2130969230;
        public static final int textShadowOffsetY = 2130969231;
        public static final int textShadowRadius = 2130969232;
        public static final int textSize = 2130969233;
        public static final int title = 2130969246;
        public static final int withText = 2130969342;
        public static final int withTextShadow = 2130969343;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int anim_mic_open_progress = 2131165188;
        public static final int common_live_controller_loading_dialog = 2131165401;
        public static final int common_live_icon_open_mic_02 = 2131165435;
        public static final int common_live_icon_open_mic_03 = 2131165436;
        public static final int common_live_icon_open_mic_04 = 2131165437;
        public static final int common_live_icon_open_mic_05 = 2131165438;
        public static final int common_live_number_seek_bar_layer_list = 2131165455;
        public static final int compose_default_avatar = 2131165514;
        public static final int compose_gift_place_holder = 2131165515;
        public static final int compose_icon_close_gray = 2131165516;
        public static final int compose_icon_like_0 = 2131165517;
        public static final int compose_icon_like_1 = 2131165518;
        public static final int compose_icon_like_2 = 2131165519;
        public static final int compose_icon_like_3 = 2131165520;
        public static final int compose_icon_like_4 = 2131165521;
        public static final int compose_icon_loading = 2131165522;
        public static final int compose_icon_loading_failed = 2131165523;
        public static final int compose_icon_open_mic_01 = 2131165524;
        public static final int compose_label_vip = 2131165525;
        public static final int compose_lite_audio_open = 2131165526;
        public static final int compose_lite_mic_break = 2131165527;
        public static final int compose_lite_video_open = 2131165528;
        public static final int compose_load_more_loading = 2131165529;
        public static final int compose_loading_progress = 2131165530;
        public static final int compose_msg_send_failed = 2131165531;
        public static final int compose_operate_audion_open = 2131165532;
        public static final int compose_operate_video_break = 2131165533;
        public static final int compose_rect_20dp_222222 = 2131165534;
        public static final int compose_rect_20dp_3072f6 = 2131165535;
        public static final int compose_rect_20dp_5c000000 = 2131165536;
        public static final int compose_rect_25dp_3072f6 = 2131165537;
        public static final int compose_rect_25dp_4d000000 = 2131165538;
        public static final int compose_rect_25dp_fa5741 = 2131165539;
        public static final int compose_rect_2dp_3072f6 = 2131165540;
        public static final int compose_rect_4dp_4d000000 = 2131165541;
        public static final int compose_rect_5dp_3072f6 = 2131165542;
        public static final int compose_rect_loading_dialog = 2131165543;
        public static final int compose_rect_top_10dp_e6000000_shape = 2131165544;
        public static final int compose_rect_white_fill_shape = 2131165545;
        public static final int compose_rect_white_top_10dp_shape = 2131165546;
        public static final int compose_right_raiuds_100dp_f301a0dd_f31846cf = 2131165547;
        public static final int compose_selector_272932 = 2131165548;
        public static final int compose_selector_3072f6_222222 = 2131165549;
        public static final int compose_selector_3072f6_272932 = 2131165550;
        public static final int compose_selector_color_ffffff_999999 = 2131165551;
        public static final int compose_shape_1dp_999999 = 2131165552;
        public static final int compose_shape_rect_4dp_272932 = 2131165553;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296369;
        public static final int btn_send = 2131296482;
        public static final int check_layout = 2131296621;
        public static final int checkbox = 2131296623;
        public static final int content = 2131296710;
        public static final int custom = 2131296808;
        public static final int end = 2131296940;
        public static final int et_input_message = 2131296973;
        public static final int fl_bottom_container = 2131297038;
        public static final int fl_close_container = 2131297040;
        public static final int fl_container = 2131297042;
        public static final int fl_send_message_failed = 2131297083;
        public static final int fl_webview_container = 2131297097;
        public static final int icon = 2131297713;
        public static final int image = 2131297727;
        public static final int img_audio = 2131297731;
        public static final int img_break = 2131297739;
        public static final int img_close = 2131297742;
        public static final int img_cover = 2131297743;
        public static final int img_icon = 2131297752;
        public static final int img_load_more = 2131297756;
        public static final int img_send_failed = 2131297769;
        public static final int img_video = 2131297774;
        public static final int imv_member_icon = 2131297775;
        public static final int indicator_group = 2131297778;
        public static final int italic = 2131297787;
        public static final int left = 2131298103;
        public static final int ll_container = 2131298201;
        public static final int ll_loading = 2131298293;
        public static final int ll_operate_container = 2131298319;
        public static final int ll_title_container = 2131298420;
        public static final int loading = 2131298433;
        public static final int none = 2131298571;
        public static final int normal = 2131298572;
        public static final int recycler_view = 2131298761;
        public static final int right = 2131298790;
        public static final int rl_container = 2131298820;
        public static final int scrollView = 2131298964;
        public static final int scroll_view = 2131298966;
        public static final int start = 2131299032;
        public static final int tab_group = 2131299077;
        public static final int text = 2131299138;
        public static final int text2 = 2131299140;
        public static final int time = 2131299152;
        public static final int title = 2131299163;
        public static final int top = 2131299184;
        public static final int tv_acquire_condition = 2131299226;
        public static final int tv_agree = 2131299267;
        public static final int tv_cancel = 2131299373;
        public static final int tv_chat_view = 2131299384;
        public static final int tv_confirm = 2131299446;
        public static final int tv_content = 2131299461;
        public static final int tv_failed_rank = 2131299613;
        public static final int tv_live_toast = 2131299874;
        public static final int tv_load_more = 2131299875;
        public static final int tv_msg = 2131299940;
        public static final int tv_name = 2131299945;
        public static final int tv_sub_content = 2131300302;
        public static final int tv_sub_title = 2131300305;
        public static final int tv_title = 2131300352;
        public static final int wrap_content = 2131300518;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_live_ui_toast = 2131427500;
        public static final int compose_bullet_chat_view = 2131427531;
        public static final int compose_dialog_alert_layout = 2131427532;
        public static final int compose_dialog_gift_list_layout = 2131427533;
        public static final int compose_dialog_icon_alert_layout = 2131427534;
        public static final int compose_dialog_list_layout = 2131427535;
        public static final int compose_dialog_load_failed_layout = 2131427536;
        public static final int compose_dialog_loading_layout = 2131427537;
        public static final int compose_dialog_send_msg_layout = 2131427538;
        public static final int compose_dialog_simple_list_layout = 2131427539;
        public static final int compose_dialog_single_alert_layout = 2131427540;
        public static final int compose_dialog_single_icon_alert_layout = 2131427541;
        public static final int compose_dialog_webview_layout = 2131427542;
        public static final int compose_indicator_group_layout = 2131427543;
        public static final int compose_loading_failed = 2131427544;
        public static final int compose_model_board_layout = 2131427545;
        public static final int compose_model_connect_mic_layout = 2131427546;
        public static final int compose_model_gift_layout = 2131427547;
        public static final int compose_model_load_more_layout = 2131427548;
        public static final int compose_model_send_msg_layout = 2131427549;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558429;
        public static final int live_error_load_data_failed = 2131560614;
        public static final int live_error_no_data = 2131560615;
        public static final int live_error_no_net = 2131560616;

        private string() {
        }
    }

    public static final class style {
        public static final int CommonLiveAppTheme = 2131623952;
        public static final int CommonLiveCountDownDialogStyle = 2131623953;
        public static final int CommonLiveDefaultDialogStyle = 2131623954;
        public static final int CommonLiveDialogParent = 2131623956;
        public static final int CommonLiveDialog_AnimationStyle = 2131623955;
        public static final int CommonLiveKeyWordDialogStyle = 2131623957;
        public static final int CommonLiveLoadingDialogParent = 2131623958;
        public static final int CommonLiveLoadingDialogStyle = 2131623959;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] DrawerView = new int[]{2130968788};
        public static final int DrawerView_drawer_index = 0;
        public static final int[] EdgeTransparentView = new int[]{2130968795, 2130968796};
        public static final int EdgeTransparentView_edge_position = 0;
        public static final int EdgeTransparentView_edge_width = 1;
        public static final int[] FadingEdgeRecyclerView = new int[]{2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812};
        public static final int FadingEdgeRecyclerView_fadingEdge = 0;
        public static final int FadingEdgeRecyclerView_fadingEdgeBottomLength = 1;
        public static final int FadingEdgeRecyclerView_fadingEdgeLeftLength = 2;
        public static final int FadingEdgeRecyclerView_fadingEdgeLength = 3;
        public static final int FadingEdgeRecyclerView_fadingEdgeRightLength = 4;
        public static final int FadingEdgeRecyclerView_fadingEdgeTopLength = 5;
        public static final int[] IconView = new int[]{2130968857};
        public static final int IconView_iconLayout = 0;
        public static final int[] MaxHeightRecyclerView = new int[]{2130968979, 2130968981};
        public static final int MaxHeightRecyclerView_maxHeight = 0;
        public static final int MaxHeightRecyclerView_maxPercent = 1;
        public static final int[] NumberSeekBar = new int[]{2130969225, 2130969227, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969342, 2130969343};
        public static final int NumberSeekBar_textColor = 0;
        public static final int NumberSeekBar_textMarginBottom = 1;
        public static final int NumberSeekBar_textShadowColor = 2;
        public static final int NumberSeekBar_textShadowOffsetX = 3;
        public static final int NumberSeekBar_textShadowOffsetY = 4;
        public static final int NumberSeekBar_textShadowRadius = 5;
        public static final int NumberSeekBar_textSize = 6;
        public static final int NumberSeekBar_withText = 7;
        public static final int NumberSeekBar_withTextShadow = 8;

        private styleable() {
        }
    }
}
