package com.ke.common.live;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_left_in = 2130771968;
        public static final int anim_left_out = 2130771969;
        public static final int anim_lottery = 2130771970;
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

    public static final class color {
        public static final int black_60 = 2131034136;
        public static final int text_gray = 2131034604;
        public static final int theme_blue_color = 2131034606;
        public static final int white = 2131034614;
        public static final int white_60 = 2131034620;

        private color() {
        }
    }

    public static final class drawable {
        public static final int anim_ipo_ring = 2131165187;
        public static final int anim_mic_open_progress = 2131165188;
        public static final int common_like_icon_like_pressed = 2131165388;
        public static final int common_live_4dp_oval_fa5741 = 2131165389;
        public static final int common_live__selector_272932 = 2131165390;
        public static final int common_live_audio_close = 2131165391;
        public static final int common_live_audio_open = 2131165392;
        public static final int common_live_camera_more_close = 2131165393;
        public static final int common_live_camera_more_open = 2131165394;
        public static final int common_live_clear_screen_close = 2131165395;
        public static final int common_live_clear_screen_open = 2131165396;
        public static final int common_live_click_ring_label_h = 2131165397;
        public static final int common_live_click_ring_label_v = 2131165398;
        public static final int common_live_color_selector_3072f6_cccccc = 2131165399;
        public static final int common_live_connect_mic_waiting = 2131165400;
        public static final int common_live_controller_loading_dialog = 2131165401;
        public static final int common_live_default_avatar = 2131165402;
        public static final int common_live_dialog_exclusive_service = 2131165403;
        public static final int common_live_dialog_exit = 2131165404;
        public static final int common_live_dialog_video_shadow = 2131165405;
        public static final int common_live_gradient_00000000_ff000000 = 2131165406;
        public static final int common_live_icon_audience_number = 2131165407;
        public static final int common_live_icon_auth_house = 2131165408;
        public static final int common_live_icon_beauty_close = 2131165409;
        public static final int common_live_icon_beauty_close_forbidden = 2131165410;
        public static final int common_live_icon_beauty_open = 2131165411;
        public static final int common_live_icon_beauty_open_forbidden = 2131165412;
        public static final int common_live_icon_board_draw_clear = 2131165413;
        public static final int common_live_icon_board_draw_close = 2131165414;
        public static final int common_live_icon_board_draw_open = 2131165415;
        public static final int common_live_icon_board_draw_redo = 2131165416;
        public static final int common_live_icon_board_draw_undo = 2131165417;
        public static final int common_live_icon_board_next = 2131165418;
        public static final int common_live_icon_board_pre = 2131165419;
        public static final int common_live_icon_camera_forbidden = 2131165420;
        public static final int common_live_icon_camera_open = 2131165421;
        public static final int common_live_icon_close = 2131165422;
        public static final int common_live_icon_close_gray = 2131165423;
        public static final int common_live_icon_like_count = 2131165424;
        public static final int common_live_icon_like_normal = 2131165425;
        public static final int common_live_icon_loading_failed = 2131165426;
        public static final int common_live_icon_mask = 2131165427;
        public static final int common_live_icon_mic = 2131165428;
        public static final int common_live_icon_mic_break = 2131165429;
        public static final int common_live_icon_mic_cancel = 2131165430;
        public static final int common_live_icon_mic_success = 2131165431;
        public static final int common_live_icon_mute_close = 2131165432;
        public static final int common_live_icon_mute_open = 2131165433;
        public static final int common_live_icon_mute_selector = 2131165434;
        public static final int common_live_icon_open_mic_02 = 2131165435;
        public static final int common_live_icon_open_mic_03 = 2131165436;
        public static final int common_live_icon_open_mic_04 = 2131165437;
        public static final int common_live_icon_open_mic_05 = 2131165438;
        public static final int common_live_icon_place = 2131165439;
        public static final int common_live_icon_privacy = 2131165440;
        public static final int common_live_icon_stop_board = 2131165441;
        public static final int common_live_icon_switch_portrait_mode = 2131165442;
        public static final int common_live_icon_torch_close = 2131165443;
        public static final int common_live_icon_torch_forbidden = 2131165444;
        public static final int common_live_icon_torch_open = 2131165445;
        public static final int common_live_icon_torch_selector = 2131165446;
        public static final int common_live_like_selector = 2131165447;
        public static final int common_live_lottery_click = 2131165448;
        public static final int common_live_lottery_finish = 2131165449;
        public static final int common_live_lottery_start = 2131165450;
        public static final int common_live_mic_audio_layer = 2131165451;
        public static final int common_live_mic_failed = 2131165452;
        public static final int common_live_mic_mute = 2131165453;
        public static final int common_live_mic_video_layer = 2131165454;
        public static final int common_live_number_seek_bar_layer_list = 2131165455;
        public static final int common_live_operate_audio_close = 2131165456;
        public static final int common_live_operate_audio_open = 2131165457;
        public static final int common_live_operate_camera = 2131165458;
        public static final int common_live_operate_video_close = 2131165459;
        public static final int common_live_operate_video_open = 2131165460;
        public static final int common_live_oval_fa5741 = 2131165461;
        public static final int common_live_oval_ffffff = 2131165462;
        public static final int common_live_prepare_audio_close = 2131165463;
        public static final int common_live_prepare_audio_open = 2131165464;
        public static final int common_live_prepare_beauty_close = 2131165465;
        public static final int common_live_prepare_beauty_open = 2131165466;
        public static final int common_live_prepare_switch_camera = 2131165467;
        public static final int common_live_prepare_torch_close = 2131165468;
        public static final int common_live_prepare_torch_open = 2131165469;
        public static final int common_live_quesion_header = 2131165470;
        public static final int common_live_question_effect = 2131165471;
        public static final int common_live_rect_12dp_fa5741 = 2131165472;
        public static final int common_live_rect_14dp_ffc5bf_fce1d6 = 2131165473;
        public static final int common_live_rect_15dp_4d000000 = 2131165474;
        public static final int common_live_rect_17dp_1affffff = 2131165475;
        public static final int common_live_rect_17dp_30000000 = 2131165476;
        public static final int common_live_rect_25dp_4d000000 = 2131165477;
        public static final int common_live_rect_25dp_f8f8f8 = 2131165478;
        public static final int common_live_rect_4dp_f0f0f0 = 2131165479;
        public static final int common_live_rect_4dp_f8f8f8 = 2131165480;
        public static final int common_live_rect_4dp_stroke_1dp_f0f0f0 = 2131165481;
        public static final int common_live_rect_5dp_3072f6 = 2131165482;
        public static final int common_live_rect_5dp_f9f9f9 = 2131165483;
        public static final int common_live_rect_8dp_white = 2131165484;
        public static final int common_live_rect_bottom_10dp_white = 2131165485;
        public static final int common_live_rect_top_10dp_ffffff_shape = 2131165486;
        public static final int common_live_rect_white_fill_shape = 2131165487;
        public static final int common_live_right_raiuds_100dp_f301a0dd_f31846cf = 2131165488;
        public static final int common_live_ring_bell_bg = 2131165489;
        public static final int common_live_ring_bell_share = 2131165490;
        public static final int common_live_ring_bell_share_close = 2131165491;
        public static final int common_live_ring_btn = 2131165492;
        public static final int common_live_ring_dialog_exit = 2131165493;
        public static final int common_live_ringbell_success = 2131165494;
        public static final int common_live_selector_3072f6_272932 = 2131165495;
        public static final int common_live_selector_color_ffffff_999999 = 2131165496;
        public static final int common_live_shape_rect_4dp_272932 = 2131165497;
        public static final int common_live_size_110dp_oval_a0000000 = 2131165498;
        public static final int common_live_video_default = 2131165499;
        public static final int common_live_vod_play_pause = 2131165500;
        public static final int common_live_vod_play_seekbar = 2131165501;
        public static final int common_live_vod_play_start = 2131165502;
        public static final int common_order_next_live_btn_selector = 2131165503;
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
        public static final int ring_bell_1 = 2131166528;
        public static final int ring_bell_10 = 2131166529;
        public static final int ring_bell_11 = 2131166530;
        public static final int ring_bell_2 = 2131166531;
        public static final int ring_bell_3 = 2131166532;
        public static final int ring_bell_4 = 2131166533;
        public static final int ring_bell_5 = 2131166534;
        public static final int ring_bell_6 = 2131166535;
        public static final int ring_bell_7 = 2131166536;
        public static final int ring_bell_8 = 2131166537;
        public static final int ring_bell_9 = 2131166538;

        private drawable() {
        }
    }

    public static final class font {
        public static final int din_condensed_bold = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296369;
        public static final int btn_notify = 2131296461;
        public static final int btn_play = 2131296463;
        public static final int btn_rank = 2131296469;
        public static final int btn_send = 2131296482;
        public static final int btn_share = 2131296485;
        public static final int btn_share_pause = 2131296487;
        public static final int btn_start_live = 2131296497;
        public static final int check_layout = 2131296621;
        public static final int checkbox = 2131296623;
        public static final int cloud_video_view = 2131296651;
        public static final int cloud_view = 2131296652;
        public static final int content = 2131296710;
        public static final int custom = 2131296808;
        public static final int end = 2131296940;
        public static final int et_input_message = 2131296973;
        public static final int et_question_content = 2131296986;
        public static final int fabulous_view = 2131297017;
        public static final int fl_board_parent = 2131297037;
        public static final int fl_bottom_container = 2131297038;
        public static final int fl_close_container = 2131297040;
        public static final int fl_container = 2131297042;
        public static final int fl_exception_tip_parent = 2131297048;
        public static final int fl_send_message_failed = 2131297083;
        public static final int fl_share_pause_parent = 2131297084;
        public static final int fl_share_sand_table_container = 2131297085;
        public static final int fl_video_view_container = 2131297092;
        public static final int fl_video_view_little_parent = 2131297093;
        public static final int fl_video_view_parent = 2131297094;
        public static final int fl_vod_play_parent = 2131297095;
        public static final int fl_webview_container = 2131297097;
        public static final int flt_click_bell_label = 2131297104;
        public static final int flt_ring = 2131297105;
        public static final int icon = 2131297713;
        public static final int icon_view = 2131297716;
        public static final int icon_view_share = 2131297717;
        public static final int image = 2131297727;
        public static final int img_audio = 2131297731;
        public static final int img_audio_status = 2131297732;
        public static final int img_board_clear = 2131297733;
        public static final int img_board_draw_redo = 2131297734;
        public static final int img_board_draw_uno = 2131297736;
        public static final int img_board_next = 2131297737;
        public static final int img_board_pre = 2131297738;
        public static final int img_break = 2131297739;
        public static final int img_clear_screen = 2131297741;
        public static final int img_close = 2131297742;
        public static final int img_cover = 2131297743;
        public static final int img_default = 2131297746;
        public static final int img_draw = 2131297747;
        public static final int img_exit = 2131297748;
        public static final int img_gift_pic = 2131297750;
        public static final int img_icon = 2131297752;
        public static final int img_icon_place = 2131297753;
        public static final int img_load_more = 2131297756;
        public static final int img_lottery_icon = 2131297757;
        public static final int img_mic_operate_audio = 2131297758;
        public static final int img_mic_operate_camera = 2131297759;
        public static final int img_mic_operate_video = 2131297760;
        public static final int img_obs_title = 2131297761;
        public static final int img_obs_video_mode = 2131297762;
        public static final int img_prepare_switch_beauty = 2131297763;
        public static final int img_prepare_switch_camera = 2131297764;
        public static final int img_prepare_torch = 2131297765;
        public static final int img_ring_bell = 2131297768;
        public static final int img_send_failed = 2131297769;
        public static final int img_video = 2131297774;
        public static final int imv_member_icon = 2131297775;
        public static final int indicator_group = 2131297778;
        public static final int italic = 2131297787;
        public static final int iv_anchor_avatar = 2131297804;
        public static final int iv_barrage_bg = 2131297816;
        public static final int iv_close_view = 2131297848;
        public static final int iv_confirm_view = 2131297856;
        public static final int iv_dialog_bg = 2131297871;
        public static final int iv_exit = 2131297887;
        public static final int iv_header = 2131297897;
        public static final int iv_ring_bell = 2131297991;
        public static final int left = 2131298103;
        public static final int ll_action_container = 2131298143;
        public static final int ll_board_container = 2131298165;
        public static final int ll_container = 2131298201;
        public static final int ll_count_parent = 2131298210;
        public static final int ll_effect_container = 2131298232;
        public static final int ll_loading = 2131298293;
        public static final int ll_mic_operate_container = 2131298304;
        public static final int ll_operate_container = 2131298319;
        public static final int ll_operate_container_left = 2131298320;
        public static final int ll_operate_container_parent = 2131298321;
        public static final int ll_operate_container_right = 2131298322;
        public static final int ll_prepare_container = 2131298337;
        public static final int ll_share_video_parent = 2131298376;
        public static final int ll_title_container = 2131298420;
        public static final int ll_vod_play_parent = 2131298432;
        public static final int loading = 2131298433;
        public static final int mic_recycler_view = 2131298526;
        public static final int none = 2131298571;
        public static final int normal = 2131298572;
        public static final int prepare_beauty_seek_bar = 2131298671;
        public static final int recycler_view = 2131298761;
        public static final int recycler_view_im = 2131298762;
        public static final int recycler_view_question = 2131298763;
        public static final int right = 2131298790;
        public static final int rl_anchor_info_container = 2131298803;
        public static final int rl_anchor_title = 2131298804;
        public static final int rl_barrage_layout = 2131298808;
        public static final int rl_container = 2131298820;
        public static final int rl_header_container = 2131298840;
        public static final int rl_ring_bell_container = 2131298884;
        public static final int scrollView = 2131298964;
        public static final int scroll_view = 2131298966;
        public static final int seek_bar_share_video = 2131298981;
        public static final int start = 2131299032;
        public static final int tab_group = 2131299077;
        public static final int text = 2131299138;
        public static final int text2 = 2131299140;
        public static final int time = 2131299152;
        public static final int title = 2131299163;
        public static final int top = 2131299184;
        public static final int tv_acquire_condition = 2131299226;
        public static final int tv_agent = 2131299244;
        public static final int tv_agent_status = 2131299258;
        public static final int tv_agree = 2131299267;
        public static final int tv_anchor_name = 2131299279;
        public static final int tv_answer = 2131299283;
        public static final int tv_audience_count = 2131299294;
        public static final int tv_audience_like = 2131299295;
        public static final int tv_barrage_after = 2131299308;
        public static final int tv_barrage_before = 2131299309;
        public static final int tv_board_progress = 2131299321;
        public static final int tv_btn_desc = 2131299349;
        public static final int tv_bubble = 2131299352;
        public static final int tv_cancel = 2131299373;
        public static final int tv_chat_view = 2131299384;
        public static final int tv_click = 2131299399;
        public static final int tv_confirm = 2131299446;
        public static final int tv_content = 2131299461;
        public static final int tv_count_time = 2131299475;
        public static final int tv_customer = 2131299489;
        public static final int tv_customer_status = 2131299520;
        public static final int tv_document_title = 2131299589;
        public static final int tv_exception_tip = 2131299606;
        public static final int tv_experience = 2131299610;
        public static final int tv_failed_rank = 2131299613;
        public static final int tv_gift_from_user = 2131299660;
        public static final int tv_gift_name = 2131299661;
        public static final int tv_live_time = 2131299872;
        public static final int tv_live_title = 2131299873;
        public static final int tv_live_toast = 2131299874;
        public static final int tv_load_more = 2131299875;
        public static final int tv_lottery_guide = 2131299894;
        public static final int tv_msg = 2131299940;
        public static final int tv_name = 2131299945;
        public static final int tv_next_live = 2131299956;
        public static final int tv_prepare_count_down = 2131300059;
        public static final int tv_privancy = 2131300063;
        public static final int tv_prize = 2131300064;
        public static final int tv_prize_title = 2131300065;
        public static final int tv_ring_bell = 2131300184;
        public static final int tv_ring_bell_name = 2131300185;
        public static final int tv_share_progress = 2131300256;
        public static final int tv_share_video_duration = 2131300260;
        public static final int tv_start_time_desc = 2131300289;
        public static final int tv_stop_borad = 2131300296;
        public static final int tv_stop_stanble = 2131300298;
        public static final int tv_sub_content = 2131300302;
        public static final int tv_sub_title = 2131300305;
        public static final int tv_title = 2131300352;
        public static final int tv_vod_duration = 2131300415;
        public static final int tv_vod_len = 2131300416;
        public static final int view_over = 2131300475;
        public static final int vod_seek_bar = 2131300493;
        public static final int wrap_content = 2131300518;

        private id() {
        }
    }

    public static final class layout {
        public static final int act_common_live_anchor_layout = 2131427328;
        public static final int act_common_live_audience_layout = 2131427329;
        public static final int common_live_barrage_view = 2131427468;
        public static final int common_live_board_edit_layout = 2131427469;
        public static final int common_live_business_model_video_layout = 2131427470;
        public static final int common_live_dialog_auth_user_action_layout = 2131427471;
        public static final int common_live_dialog_count_down_layout = 2131427472;
        public static final int common_live_dialog_exclusive_service = 2131427473;
        public static final int common_live_dialog_lottery_layout = 2131427474;
        public static final int common_live_dialog_next_live_layout = 2131427475;
        public static final int common_live_dialog_question_layout = 2131427476;
        public static final int common_live_dialog_ring_bell_layout_h = 2131427477;
        public static final int common_live_dialog_ring_bell_layout_v = 2131427478;
        public static final int common_live_dialog_ring_bell_share_layout_h = 2131427479;
        public static final int common_live_dialog_ring_bell_share_layout_v = 2131427480;
        public static final int common_live_floating_window_layout = 2131427481;
        public static final int common_live_gift_item_layout = 2131427482;
        public static final int common_live_icon_layout = 2131427483;
        public static final int common_live_include_share_video_layout = 2131427484;
        public static final int common_live_include_vod_play_bar_layout = 2131427485;
        public static final int common_live_loading_failed = 2131427486;
        public static final int common_live_mic_cancel_popup_window_layout = 2131427487;
        public static final int common_live_mic_tip_popup_window_layout = 2131427488;
        public static final int common_live_mic_video_layout = 2131427489;
        public static final int common_live_model_attend_members_layout = 2131427490;
        public static final int common_live_model_cancel_layout = 2131427491;
        public static final int common_live_model_icon_layout = 2131427492;
        public static final int common_live_model_icon_more_layout = 2131427493;
        public static final int common_live_model_icon_text_layout = 2131427494;
        public static final int common_live_model_question_layout = 2131427495;
        public static final int common_live_obs_mode_video_layout = 2131427496;
        public static final int common_live_prepare_beauty_popup_window_layout = 2131427497;
        public static final int common_live_question_answer_layout = 2131427498;
        public static final int common_live_single_button = 2131427499;
        public static final int common_live_ui_toast = 2131427500;
        public static final int common_live_video_view = 2131427501;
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

    public static final class raw {
        public static final int ipo_ring = 2131492865;

        private raw() {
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
        public static final int DrawerView_drawer_index = 0;
        public static final int[] DrawerView = {2130968788};
        public static final int EdgeTransparentView_edge_position = 0;
        public static final int EdgeTransparentView_edge_width = 1;
        public static final int[] EdgeTransparentView = {2130968795, 2130968796};
        public static final int FadingEdgeRecyclerView_fadingEdge = 0;
        public static final int FadingEdgeRecyclerView_fadingEdgeBottomLength = 1;
        public static final int FadingEdgeRecyclerView_fadingEdgeLeftLength = 2;
        public static final int FadingEdgeRecyclerView_fadingEdgeLength = 3;
        public static final int FadingEdgeRecyclerView_fadingEdgeRightLength = 4;
        public static final int FadingEdgeRecyclerView_fadingEdgeTopLength = 5;
        public static final int[] FadingEdgeRecyclerView = {2130968807, 2130968808, 2130968809, 2130968810, 2130968811,
                2130968812};
        public static final int IconView_iconLayout = 0;
        public static final int[] IconView = {2130968857};
        public static final int MaxHeightRecyclerView_maxHeight = 0;
        public static final int MaxHeightRecyclerView_maxPercent = 1;
        public static final int[] MaxHeightRecyclerView = {2130968979, 2130968981};
        public static final int NumberSeekBar_textColor = 0;
        public static final int NumberSeekBar_textMarginBottom = 1;
        public static final int NumberSeekBar_textShadowColor = 2;
        public static final int NumberSeekBar_textShadowOffsetX = 3;
        public static final int NumberSeekBar_textShadowOffsetY = 4;
        public static final int NumberSeekBar_textShadowRadius = 5;
        public static final int NumberSeekBar_textSize = 6;
        public static final int NumberSeekBar_withText = 7;
        public static final int NumberSeekBar_withTextShadow = 8;
        public static final int[] NumberSeekBar = {2130969225, 2130969227, 2130969229, 2130969230, 2130969231,
                2130969232, 2130969233, 2130969342, 2130969343};

        private styleable() {
        }
    }
}
