package com.cydetec.guideroom.basiclib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int SpinKitViewStyle = 2130968584;
        public static final int SpinKit_Color = 2130968585;
        public static final int SpinKit_Style = 2130968586;
        public static final int horizontal_spacing = 2130968849;
        public static final int max_line_count = 2130968983;
        public static final int rv_backgroundColor = 2130969085;
        public static final int rv_backgroundPressColor = 2130969086;
        public static final int rv_cornerRadius = 2130969087;
        public static final int rv_cornerRadius_BL = 2130969088;
        public static final int rv_cornerRadius_BR = 2130969089;
        public static final int rv_cornerRadius_TL = 2130969090;
        public static final int rv_cornerRadius_TR = 2130969091;
        public static final int rv_isRadiusHalfHeight = 2130969092;
        public static final int rv_isRippleEnable = 2130969093;
        public static final int rv_isWidthHeightEqual = 2130969094;
        public static final int rv_strokeColor = 2130969095;
        public static final int rv_strokePressColor = 2130969096;
        public static final int rv_strokeWidth = 2130969097;
        public static final int rv_textPressColor = 2130969098;
        public static final int umanoAnchorPoint = 2130969314;
        public static final int umanoClipPanel = 2130969315;
        public static final int umanoDragView = 2130969316;
        public static final int umanoFadeColor = 2130969317;
        public static final int umanoFlingVelocity = 2130969318;
        public static final int umanoInitialState = 2130969319;
        public static final int umanoOverlay = 2130969320;
        public static final int umanoPanelHeight = 2130969321;
        public static final int umanoParallaxOffset = 2130969322;
        public static final int umanoScrollInterpolator = 2130969323;
        public static final int umanoScrollableView = 2130969324;
        public static final int umanoShadowHeight = 2130969325;
        public static final int vertical_spacing = 2130969330;

        private attr() {
        }
    }

    public static final class color {
        public static final int A0 = 2131034112;
        public static final int B0 = 2131034114;
        public static final int F1 = 2131034119;
        public static final int color_1a222222 = 2131034189;
        public static final int color_20percent_black = 2131034195;
        public static final int color_222222 = 2131034198;
        public static final int color_3072F6 = 2131034217;
        public static final int color_ffffff = 2131034470;
        public static final int color_negotiation_video_bg = 2131034473;
        public static final int guide_room_main_color = 2131034501;
        public static final int lib_cwb_color_progressbar = 2131034518;
        public static final int lib_cwb_title_bg = 2131034519;
        public static final int main_text = 2131034546;
        public static final int map_community_mark_title_colorlist = 2131034551;
        public static final int transparent = 2131034610;
        public static final int white = 2131034614;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_tab_height = 2131099652;
        public static final int dimen_0 = 2131099656;
        public static final int dimen_1 = 2131099659;
        public static final int dimen_10 = 2131099660;
        public static final int dimen_100 = 2131099661;
        public static final int dimen_101 = 2131099662;
        public static final int dimen_102 = 2131099663;
        public static final int dimen_105 = 2131099664;
        public static final int dimen_108 = 2131099665;
        public static final int dimen_109 = 2131099666;
        public static final int dimen_11 = 2131099668;
        public static final int dimen_110 = 2131099669;
        public static final int dimen_112 = 2131099670;
        public static final int dimen_115 = 2131099671;
        public static final int dimen_12 = 2131099673;
        public static final int dimen_120 = 2131099674;
        public static final int dimen_122 = 2131099675;
        public static final int dimen_124 = 2131099676;
        public static final int dimen_125 = 2131099677;
        public static final int dimen_126 = 2131099678;
        public static final int dimen_127 = 2131099679;
        public static final int dimen_128 = 2131099680;
        public static final int dimen_13 = 2131099682;
        public static final int dimen_130 = 2131099683;
        public static final int dimen_132 = 2131099684;
        public static final int dimen_133 = 2131099685;
        public static final int dimen_135 = 2131099686;
        public static final int dimen_138 = 2131099687;
        public static final int dimen_14 = 2131099689;
        public static final int dimen_140 = 2131099690;
        public static final int dimen_142 = 2131099691;
        public static final int dimen_143 = 2131099692;
        public static final int dimen_145 = 2131099693;
        public static final int dimen_146 = 2131099694;
        public static final int dimen_147 = 2131099695;
        public static final int dimen_15 = 2131099697;
        public static final int dimen_150 = 2131099698;
        public static final int dimen_154 = 2131099699;
        public static final int dimen_155 = 2131099700;
        public static final int dimen_16 = 2131099702;
        public static final int dimen_160 = 2131099703;
        public static final int dimen_162 = 2131099704;
        public static final int dimen_164 = 2131099705;
        public static final int dimen_165 = 2131099706;
        public static final int dimen_16dot5 = 2131099707;
        public static final int dimen_17 = 2131099709;
        public static final int dimen_171 = 2131099710;
        public static final int dimen_178 = 2131099711;
        public static final int dimen_18 = 2131099713;
        public static final int dimen_180 = 2131099714;
        public static final int dimen_185 = 2131099715;
        public static final int dimen_186 = 2131099716;
        public static final int dimen_188 = 2131099717;
        public static final int dimen_189 = 2131099718;
        public static final int dimen_19 = 2131099720;
        public static final int dimen_190 = 2131099721;
        public static final int dimen_194 = 2131099722;
        public static final int dimen_195 = 2131099723;
        public static final int dimen_198 = 2131099724;
        public static final int dimen_19dot5 = 2131099725;
        public static final int dimen_1dot5 = 2131099727;
        public static final int dimen_1px = 2131099729;
        public static final int dimen_2 = 2131099730;
        public static final int dimen_20 = 2131099731;
        public static final int dimen_200 = 2131099732;
        public static final int dimen_204 = 2131099734;
        public static final int dimen_21 = 2131099736;
        public static final int dimen_210 = 2131099737;
        public static final int dimen_211 = 2131099738;
        public static final int dimen_22 = 2131099740;
        public static final int dimen_23 = 2131099742;
        public static final int dimen_235 = 2131099744;
        public static final int dimen_24 = 2131099746;
        public static final int dimen_240 = 2131099747;
        public static final int dimen_25 = 2131099749;
        public static final int dimen_250 = 2131099750;
        public static final int dimen_251 = 2131099751;
        public static final int dimen_252 = 2131099752;
        public static final int dimen_256 = 2131099753;
        public static final int dimen_26 = 2131099755;
        public static final int dimen_262 = 2131099756;
        public static final int dimen_264 = 2131099757;
        public static final int dimen_27 = 2131099759;
        public static final int dimen_272 = 2131099760;
        public static final int dimen_275 = 2131099761;
        public static final int dimen_28 = 2131099763;
        public static final int dimen_288 = 2131099764;
        public static final int dimen_29 = 2131099766;
        public static final int dimen_290 = 2131099767;
        public static final int dimen_2dot5 = 2131099769;
        public static final int dimen_2px = 2131099771;
        public static final int dimen_3 = 2131099772;
        public static final int dimen_30 = 2131099773;
        public static final int dimen_300 = 2131099774;
        public static final int dimen_31 = 2131099777;
        public static final int dimen_32 = 2131099779;
        public static final int dimen_320 = 2131099780;
        public static final int dimen_327 = 2131099781;
        public static final int dimen_33 = 2131099783;
        public static final int dimen_34 = 2131099784;
        public static final int dimen_35 = 2131099786;
        public static final int dimen_350 = 2131099787;
        public static final int dimen_36 = 2131099788;
        public static final int dimen_37 = 2131099789;
        public static final int dimen_38 = 2131099792;
        public static final int dimen_3dot5 = 2131099793;
        public static final int dimen_4 = 2131099795;
        public static final int dimen_40 = 2131099796;
        public static final int dimen_41 = 2131099797;
        public static final int dimen_42 = 2131099798;
        public static final int dimen_43 = 2131099799;
        public static final int dimen_44 = 2131099800;
        public static final int dimen_446 = 2131099801;
        public static final int dimen_45 = 2131099803;
        public static final int dimen_46 = 2131099804;
        public static final int dimen_466 = 2131099805;
        public static final int dimen_48 = 2131099807;
        public static final int dimen_49 = 2131099809;
        public static final int dimen_5 = 2131099811;
        public static final int dimen_50 = 2131099812;
        public static final int dimen_51 = 2131099814;
        public static final int dimen_52 = 2131099815;
        public static final int dimen_53 = 2131099816;
        public static final int dimen_54 = 2131099817;
        public static final int dimen_55 = 2131099818;
        public static final int dimen_58 = 2131099820;
        public static final int dimen_59 = 2131099821;
        public static final int dimen_6 = 2131099823;
        public static final int dimen_60 = 2131099824;
        public static final int dimen_61 = 2131099826;
        public static final int dimen_62 = 2131099828;
        public static final int dimen_64 = 2131099829;
        public static final int dimen_65 = 2131099830;
        public static final int dimen_66 = 2131099831;
        public static final int dimen_67 = 2131099832;
        public static final int dimen_68 = 2131099833;
        public static final int dimen_7 = 2131099835;
        public static final int dimen_70 = 2131099836;
        public static final int dimen_71 = 2131099837;
        public static final int dimen_72 = 2131099838;
        public static final int dimen_73 = 2131099839;
        public static final int dimen_74 = 2131099840;
        public static final int dimen_75 = 2131099841;
        public static final int dimen_76 = 2131099842;
        public static final int dimen_77 = 2131099843;
        public static final int dimen_78 = 2131099844;
        public static final int dimen_79 = 2131099845;
        public static final int dimen_8 = 2131099847;
        public static final int dimen_80 = 2131099848;
        public static final int dimen_81 = 2131099850;
        public static final int dimen_82 = 2131099851;
        public static final int dimen_83 = 2131099852;
        public static final int dimen_84 = 2131099853;
        public static final int dimen_85 = 2131099854;
        public static final int dimen_86 = 2131099855;
        public static final int dimen_87 = 2131099856;
        public static final int dimen_88 = 2131099857;
        public static final int dimen_9 = 2131099859;
        public static final int dimen_90 = 2131099860;
        public static final int dimen_92 = 2131099861;
        public static final int dimen_95 = 2131099862;
        public static final int dimen_98 = 2131099863;
        public static final int dimen_99 = 2131099864;
        public static final int empty_page_btn_container_height = 2131099867;
        public static final int empty_page_button_text_size = 2131099868;
        public static final int empty_page_intro_img_scale = 2131099869;
        public static final int empty_page_link_btn_margin_horizontal = 2131099870;
        public static final int empty_page_link_text_margin_horizontal = 2131099871;
        public static final int empty_page_single_btn_width = 2131099872;
        public static final int empty_page_title_margin_horizontal = 2131099873;
        public static final int empty_page_two_button_margin_horizontal = 2131099874;
        public static final int empty_page_two_button_width = 2131099875;
        public static final int header_footer_left_right_padding = 2131099876;
        public static final int header_footer_top_bottom_padding = 2131099877;
        public static final int house_evaluation_padding = 2131099878;
        public static final int lib_cwb_right_button_size = 2131099879;
        public static final int lib_cwb_title_bar_height = 2131099880;
        public static final int list_item_img_height = 2131099881;
        public static final int list_item_img_width = 2131099882;
        public static final int room_avatar_size = 2131099984;
        public static final int see_house_frame_margin_bottom = 2131099986;
        public static final int textsize_10 = 2131099987;
        public static final int textsize_11 = 2131099988;
        public static final int textsize_12 = 2131099989;
        public static final int textsize_13 = 2131099990;
        public static final int textsize_14 = 2131099991;
        public static final int textsize_15 = 2131099992;
        public static final int textsize_16 = 2131099993;
        public static final int textsize_17 = 2131099994;
        public static final int textsize_18 = 2131099995;
        public static final int textsize_19 = 2131099996;
        public static final int textsize_20 = 2131099997;
        public static final int textsize_22 = 2131099998;
        public static final int textsize_23 = 2131099999;
        public static final int textsize_24 = 2131100000;
        public static final int textsize_25 = 2131100001;
        public static final int textsize_26 = 2131100002;
        public static final int textsize_28 = 2131100003;
        public static final int textsize_30 = 2131100005;
        public static final int textsize_32 = 2131100006;
        public static final int textsize_34 = 2131100007;
        public static final int textsize_35 = 2131100008;
        public static final int textsize_38 = 2131100009;
        public static final int textsize_48 = 2131100010;
        public static final int textsize_6 = 2131100011;
        public static final int title_height = 2131100013;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int above_shadow = 2131165184;
        public static final int bg_e5efff_4rd = 2131165249;
        public static final int bg_f8f8f8_4rd = 2131165251;
        public static final int bg_map_community_mark_selector = 2131165261;
        public static final int bg_retry_button = 2131165273;
        public static final int bg_setup_btn = 2131165278;
        public static final int bg_trtc_layout_bottom = 2131165291;
        public static final int below_shadow = 2131165196;
        public static final int business_icon_loading = 2131165344;
        public static final int business_loading_progress = 2131165346;
        public static final int business_rect_bg_float_video_border = 2131165347;
        public static final int business_rect_white_fill_shape = 2131165348;
        public static final int guide_room_bubble_nor_bg = 2131165821;
        public static final int guide_room_bubble_sel_bg = 2131165823;
        public static final int guide_room_empty_page_wushujv = 2131165824;
        public static final int ic_map_education_selector = 2131166013;
        public static final int ic_map_fun_selector = 2131166014;
        public static final int ic_map_life_selector = 2131166015;
        public static final int ic_map_medical_selector = 2131166019;
        public static final int ic_map_store_selector = 2131166020;
        public static final int ic_map_traffic_selector = 2131166024;
        public static final int ic_poi = 2131166029;
        public static final int icon_bwv_back_normal = 2131166085;
        public static final int icon_bwv_back_round = 2131166086;
        public static final int icon_bwv_close_normal = 2131166087;
        public static final int icon_bwv_close_round = 2131166088;
        public static final int icon_close_gray = 2131166099;
        public static final int icon_customer_default_avatar = 2131166103;
        public static final int icon_setup_beauty_close = 2131166200;
        public static final int icon_setup_beauty_open = 2131166201;
        public static final int icon_setup_camera = 2131166202;
        public static final int icon_setup_torch_close = 2131166203;
        public static final int icon_setup_torch_open = 2131166204;
        public static final int icon_setup_video_close = 2131166205;
        public static final int icon_setup_video_open = 2131166206;
        public static final int icon_setup_vioce_close = 2131166207;
        public static final int icon_setup_vioce_open = 2131166208;
        public static final int icon_sop_around_black = 2131166216;
        public static final int icon_sop_around_blue = 2131166217;
        public static final int icon_sop_call_black = 2131166219;
        public static final int icon_sop_call_blue = 2131166220;
        public static final int icon_sop_frame_black = 2131166221;
        public static final int icon_sop_frame_blue = 2131166222;
        public static final int icon_sop_sandtable_black = 2131166234;
        public static final int icon_sop_sandtable_blue = 2131166235;
        public static final int icon_sop_voice_black = 2131166238;
        public static final int icon_sop_voice_blue = 2131166239;
        public static final int lib_cwb__close_normal = 2131166303;
        public static final int lib_cwb_back_normal = 2131166304;
        public static final int lib_cwb_bg_progressbar = 2131166305;
        public static final int lib_cwb_cwb_title = 2131166306;
        public static final int lib_cwb_divider_titlebar = 2131166307;
        public static final int live_avatar = 2131166325;
        public static final int map_center_location = 2131166335;
        public static final int map_education = 2131166336;
        public static final int map_education_selected = 2131166337;
        public static final int map_fun = 2131166338;
        public static final int map_fun_selected = 2131166339;
        public static final int map_hospital = 2131166340;
        public static final int map_hospital_selected = 2131166341;
        public static final int map_life = 2131166342;
        public static final int map_life_selected = 2131166343;
        public static final int map_store = 2131166349;
        public static final int map_store_selected = 2131166350;
        public static final int map_traffic = 2131166351;
        public static final int map_traffic_selected = 2131166352;
        public static final int new_dialog_bg = 2131166467;
        public static final int rect_loading_dialog = 2131166521;
        public static final int sop_bg_corner_4_white = 2131166570;
        public static final int vdivider_bwv_titlebar_rightbutton = 2131166661;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ChasingDots = 2131296262;
        public static final int Circle = 2131296263;
        public static final int CubeGrid = 2131296264;
        public static final int DoubleBounce = 2131296265;
        public static final int FadingCircle = 2131296267;
        public static final int FoldingCube = 2131296270;
        public static final int MultiplePulse = 2131296279;
        public static final int MultiplePulseRing = 2131296280;
        public static final int Pulse = 2131296283;
        public static final int PulseRing = 2131296284;
        public static final int RotatingCircle = 2131296288;
        public static final int RotatingPlane = 2131296289;
        public static final int ThreeBounce = 2131296295;
        public static final int WanderingCubes = 2131296298;
        public static final int Wave = 2131296299;
        public static final int anchored = 2131296328;
        public static final int btn_back = 2131296404;
        public static final int btn_close = 2131296414;
        public static final int collapsed = 2131296664;
        public static final int divider_titlebar_bottom = 2131296899;
        public static final int empty_layout = 2131296938;
        public static final int empty_refresh = 2131296939;
        public static final int expanded = 2131297016;
        public static final int fl_close = 2131297039;
        public static final int fl_content = 2131297043;
        public static final int fl_webview = 2131297096;
        public static final int hidden = 2131297160;
        public static final int icon = 2131297713;
        public static final int iv_accompany_avatar = 2131297796;
        public static final int iv_avatar = 2131297813;
        public static final int iv_bg = 2131297818;
        public static final int iv_broker_avatar = 2131297823;
        public static final int iv_close = 2131297845;
        public static final int iv_customer_avatar = 2131297862;
        public static final int iv_user_avatar = 2131298035;
        public static final int iv_voice_status = 2131298044;
        public static final int lib_cwb_progressbar = 2131298113;
        public static final int lib_cwb_tv_back = 2131298114;
        public static final int lib_cwb_webview = 2131298115;
        public static final int ll_content = 2131298205;
        public static final int ll_timer = 2131298415;
        public static final int ll_userinfo_container = 2131298428;
        public static final int loading = 2131298433;
        public static final int right_container = 2131298792;
        public static final int rl_root = 2131298885;
        public static final int setup_gridview = 2131298990;
        public static final int setup_iv = 2131298991;
        public static final int setup_tv = 2131298992;
        public static final int showing_header = 2131299004;
        public static final int state_layout = 2131299035;
        public static final int title = 2131299163;
        public static final int title_bar = 2131299168;
        public static final int trtc_fl_no_video = 2131299197;
        public static final int trtc_tc_cloud_view = 2131299199;
        public static final int tv = 2131299201;
        public static final int tv_cancel = 2131299373;
        public static final int tv_confirm = 2131299446;
        public static final int tv_content = 2131299461;
        public static final int tv_desc = 2131299570;
        public static final int tv_left_btn = 2131299848;
        public static final int tv_message = 2131299923;
        public static final int tv_retry = 2131300170;
        public static final int tv_right_btn = 2131300174;
        public static final int tv_timer = 2131300346;
        public static final int tv_title = 2131300352;
        public static final int tv_user_name = 2131300391;
        public static final int v_pop_spacer = 2131300442;

        private id() {
        }
    }

    public static final class integer {
        public static final int blur_dialog_animation_duration = 2131361792;
        public static final int host_comment_limit_count = 2131361793;

        private integer() {
        }
    }

    public static final class layout {
        public static final int basicguider_dialog_show_single_alert_layout = 2131427414;
        public static final int basicguider_dialog_showing_loading_layout = 2131427415;
        public static final int basicguider_dialog_showing_web_view_layout = 2131427416;
        public static final int basicguider_fragment_test = 2131427417;
        public static final int basicguider_item_gv_setup = 2131427418;
        public static final int basicguider_layout_dialog = 2131427419;
        public static final int basicguider_layout_empty_panel = 2131427420;
        public static final int basicguider_layout_float_trtc_func_business = 2131427421;
        public static final int basicguider_layout_guideroom_dialog_web_view = 2131427422;
        public static final int basicguider_layout_room_avator_view = 2131427423;
        public static final int basicguider_layout_setup_open_panel = 2131427424;
        public static final int basicguider_layout_web_dialog_empty_state = 2131427425;
        public static final int basicguider_network_error_layout = 2131427426;
        public static final int basicguider_overitem_around_resblock_clicked = 2131427427;
        public static final int basicguider_showing_dialog_alert_layout = 2131427428;
        public static final int basicguider_view_map_poi = 2131427429;
        public static final int lib_bwv_with_floating_titlebar_webview = 2131428348;
        public static final int lib_bwv_with_titlebar_webview = 2131428349;
        public static final int lib_cwb_webview = 2131428350;
        public static final int lib_cwb_with_titlebar_webview = 2131428351;

        private layout() {
        }
    }

    public static final class string {
        public static final int accompany_agent_enter_room = 2131558407;
        public static final int accompany_agent_leave_room = 2131558408;
        public static final int agent_dismiss_room = 2131558414;
        public static final int agent_enter_room = 2131558415;
        public static final int agent_enter_room_timeout = 2131558416;
        public static final int agent_quit_room_msg = 2131558418;
        public static final int agent_room_invalid_title = 2131558420;
        public static final int app_name = 2131558429;
        public static final int base_record_perm_msg = 2131558441;
        public static final int cancel = 2131558509;
        public static final int camera_close = 2131558507;
        public static final int close = 2131558544;
        public static final int confirm = 2131558563;
        public static final int customer_dismiss_room = 2131559524;
        public static final int customer_enter_room = 2131559525;
        public static final int customer_enter_room_timeout = 2131559526;
        public static final int customer_quit_room_msg = 2131559533;
        public static final int customer_quit_room_title = 2131559534;
        public static final int customer_room_invalid_title = 2131559535;
        public static final int dismiss_room = 2131559553;
        public static final int enter_room_as_accompany = 2131559565;
        public static final int goto_settings = 2131559643;
        public static final int leave_room = 2131560605;
        public static final int leave_temp = 2131560606;
        public static final int lib_cwb_action_back = 2131560609;
        public static final int lib_cwb_action_close = 2131560610;
        public static final int lib_cwb_local_button = 2131560611;
        public static final int live_error_load_data_failed = 2131560614;
        public static final int live_error_no_data = 2131560615;
        public static final int live_error_no_net = 2131560616;
        public static final int loading = 2131560618;
        public static final int location_dialog_cancel_tip = 2131560620;
        public static final int location_dialog_content = 2131560621;
        public static final int location_dialog_title = 2131560623;
        public static final int main_agent_leave_sure = 2131560625;
        public static final int main_agent_leave_temp = 2131560626;
        public static final int main_costomer_leave_sure = 2131560628;
        public static final int main_costomer_leave_temp = 2131560629;
        public static final int network_error_title = 2131560687;
        public static final int no_net_toast = 2131560713;
        public static final int other_actioning = 2131560737;
        public static final int record_perm_title = 2131561165;
        public static final int setting = 2131561299;
        public static final int setup_beauty = 2131561304;
        public static final int setup_camera = 2131561305;
        public static final int setup_torch = 2131561306;
        public static final int setup_video = 2131561307;
        public static final int setup_video_front_hint = 2131561308;
        public static final int setup_video_hint = 2131561309;
        public static final int setup_voice = 2131561310;
        public static final int stay_room = 2131561351;
        public static final int try_reload = 2131561542;
        public static final int try_restart = 2131561543;
        public static final int user_offline_error = 2131561588;
        public static final int wait_agent = 2131561596;
        public static final int wait_customer = 2131561598;
        public static final int wait_see = 2131561600;

        private string() {
        }
    }

    public static final class style {
        public static final int CommonDialog_AnimationStyle = 2131623950;
        public static final int CustomerDialog = 2131623960;
        public static final int ShowingAppTheme = 2131623985;
        public static final int ShowingCommonDialogParent = 2131623986;
        public static final int ShowingDefaultDialogStyle = 2131623987;
        public static final int ShowingLoadingDialogParent = 2131623988;
        public static final int ShowingLoadingDialogStyle = 2131623989;
        public static final int SpinKitView = 2131623990;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FlowLayout_flChildSpacing = 0;
        public static final int FlowLayout_flChildSpacingForLastRow = 1;
        public static final int FlowLayout_flFlow = 2;
        public static final int FlowLayout_flMaxRows = 3;
        public static final int FlowLayout_flRowSpacing = 4;
        public static final int FlowLayout_flRtl = 5;
        public static final int FlowLayout_horizontal_spacing = 6;
        public static final int FlowLayout_max_line_count = 7;
        public static final int FlowLayout_vertical_spacing = 8;
        public static final int[] FlowLayout = new int[]{2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968849, 2130968983, 2130969330};
        public static final int RoundFrameLayout_rv_backgroundColor = 0;
        public static final int RoundFrameLayout_rv_backgroundPressColor = 1;
        public static final int RoundFrameLayout_rv_cornerRadius = 2;
        public static final int RoundFrameLayout_rv_cornerRadius_BL = 3;
        public static final int RoundFrameLayout_rv_cornerRadius_BR = 4;
        public static final int RoundFrameLayout_rv_cornerRadius_TL = 5;
        public static final int RoundFrameLayout_rv_cornerRadius_TR = 6;
        public static final int RoundFrameLayout_rv_isRadiusHalfHeight = 7;
        public static final int RoundFrameLayout_rv_isRippleEnable = 8;
        public static final int RoundFrameLayout_rv_isWidthHeightEqual = 9;
        public static final int RoundFrameLayout_rv_strokeColor = 10;
        public static final int RoundFrameLayout_rv_strokePressColor = 11;
        public static final int RoundFrameLayout_rv_strokeWidth = 12;
        public static final int[] RoundFrameLayout = new int[]{2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097};
        public static final int RoundLinearLayout_rv_backgroundColor = 0;
        public static final int RoundLinearLayout_rv_backgroundPressColor = 1;
        public static final int RoundLinearLayout_rv_cornerRadius = 2;
        public static final int RoundLinearLayout_rv_cornerRadius_BL = 3;
        public static final int RoundLinearLayout_rv_cornerRadius_BR = 4;
        public static final int RoundLinearLayout_rv_cornerRadius_TL = 5;
        public static final int RoundLinearLayout_rv_cornerRadius_TR = 6;
        public static final int RoundLinearLayout_rv_isRadiusHalfHeight = 7;
        public static final int RoundLinearLayout_rv_isRippleEnable = 8;
        public static final int RoundLinearLayout_rv_isWidthHeightEqual = 9;
        public static final int RoundLinearLayout_rv_strokeColor = 10;
        public static final int RoundLinearLayout_rv_strokePressColor = 11;
        public static final int RoundLinearLayout_rv_strokeWidth = 12;
        public static final int[] RoundLinearLayout = new int[]{2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097};
        public static final int RoundRelativeLayout_rv_backgroundColor = 0;
        public static final int RoundRelativeLayout_rv_backgroundPressColor = 1;
        public static final int RoundRelativeLayout_rv_cornerRadius = 2;
        public static final int RoundRelativeLayout_rv_cornerRadius_BL = 3;
        public static final int RoundRelativeLayout_rv_cornerRadius_BR = 4;
        public static final int RoundRelativeLayout_rv_cornerRadius_TL = 5;
        public static final int RoundRelativeLayout_rv_cornerRadius_TR = 6;
        public static final int RoundRelativeLayout_rv_isRadiusHalfHeight = 7;
        public static final int RoundRelativeLayout_rv_isRippleEnable = 8;
        public static final int RoundRelativeLayout_rv_isWidthHeightEqual = 9;
        public static final int RoundRelativeLayout_rv_strokeColor = 10;
        public static final int RoundRelativeLayout_rv_strokePressColor = 11;
        public static final int RoundRelativeLayout_rv_strokeWidth = 12;
        public static final int[] RoundRelativeLayout = new int[]{2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097};
        public static final int RoundTextView_common_corner_radius = 0;
        public static final int RoundTextView_common_is_bold = 1;
        public static final int RoundTextView_common_is_fill = 2;
        public static final int RoundTextView_common_stroke_alpha = 3;
        public static final int RoundTextView_common_stroke_color = 4;
        public static final int RoundTextView_common_stroke_width = 5;
        public static final int RoundTextView_rv_backgroundColor = 6;
        public static final int RoundTextView_rv_backgroundPressColor = 7;
        public static final int RoundTextView_rv_cornerRadius = 8;
        public static final int RoundTextView_rv_cornerRadius_BL = 9;
        public static final int RoundTextView_rv_cornerRadius_BR = 10;
        public static final int RoundTextView_rv_cornerRadius_TL = 11;
        public static final int RoundTextView_rv_cornerRadius_TR = 12;
        public static final int RoundTextView_rv_isRadiusHalfHeight = 13;
        public static final int RoundTextView_rv_isRippleEnable = 14;
        public static final int RoundTextView_rv_isWidthHeightEqual = 15;
        public static final int RoundTextView_rv_strokeColor = 16;
        public static final int RoundTextView_rv_strokePressColor = 17;
        public static final int RoundTextView_rv_strokeWidth = 18;
        public static final int RoundTextView_rv_textPressColor = 19;
        public static final int[] RoundTextView = new int[]{2130968681, 2130968709, 2130968710, 2130968721, 2130968722, 2130968723, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098};
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 1;
        public static final int SlidingUpPanelLayout_umanoDragView = 2;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static final int SlidingUpPanelLayout_umanoInitialState = 5;
        public static final int SlidingUpPanelLayout_umanoOverlay = 6;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 7;
        public static final int SlidingUpPanelLayout_umanoParallaxOffset = 8;
        public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 9;
        public static final int SlidingUpPanelLayout_umanoScrollableView = 10;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 11;
        public static final int[] SlidingUpPanelLayout = new int[]{2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325};
        public static final int SpinKitView_SpinKit_Color = 0;
        public static final int SpinKitView_SpinKit_Style = 1;
        public static final int[] SpinKitView = new int[]{2130968585, 2130968586};

        private styleable() {
        }
    }
}
