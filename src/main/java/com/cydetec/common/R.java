package com.cydetec.common;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d001d;
    }

    public static final class attr {
        private attr() {
        }

        public static final int wheelViewStyle = 0x7f0402f3;
        public static final int DefaultSpiltView = 0x7f040000;
        public static final int spilt_background = 0x7f040223;
        public static final int spilt_height = 0x7f040224;
        public static final int spilt_width = 0x7f040225;
        public static final int defaultDisplayItem = 0x7f0400c0;
        public static final int dividerColor = 0x7f0400cc;
        public static final int shrink_ellipses_color = 0x7f04021b;
        public static final int shrink_ellipses_type = 0x7f04021c;
        public static final int shrink_handle_touch_event = 0x7f04021d;
        public static final int shrink_hint_ellipsis = 0x7f04021e;
        public static final int shrink_hint_ellipsis_expand = 0x7f04021f;
        public static final int shrink_hint_ellipsis_shrink = 0x7f040220;
        public static final int shrink_max_lines = 0x7f040221;
        public static final int item_background = 0x7f040128;
        public static final int item_content = 0x7f04012a;
        public static final int item_content_color = 0x7f04012b;
        public static final int item_content_focus = 0x7f04012c;
        public static final int item_content_hint = 0x7f04012d;
        public static final int item_content_hint_color = 0x7f04012e;
        public static final int item_content_max_len = 0x7f04012f;
        public static final int item_content_max_value = 0x7f040130;
        public static final int item_content_size = 0x7f040131;
        public static final int item_content_type = 0x7f040132;
        public static final int item_mark = 0x7f040134;
        public static final int item_mark_background = 0x7f040135;
        public static final int item_mark_color = 0x7f040136;
        public static final int item_mark_height = 0x7f040137;
        public static final int item_mark_size = 0x7f040138;
        public static final int item_mark_width = 0x7f040139;
        public static final int item_title = 0x7f04013b;
        public static final int item_title_color = 0x7f04013c;
        public static final int item_title_drawable_left = 0x7f04013d;
        public static final int item_title_drawable_padding = 0x7f04013e;
        public static final int item_title_drawable_right = 0x7f04013f;
        public static final int item_title_size = 0x7f040140;
    }

    public static final class id {
        private id() {
        }

        public static final int tv_cancel = 0x7f090c2d;
        public static final int tv_confirm = 0x7f090c76;
        public static final int list_view = 0x7f090757;
        public static final int ll_loading = 0x7f0907f5;
        public static final int flow_layout = 0x7f09034f;
        public static final int fl_footer = 0x7f09031c;
        public static final int fl_header = 0x7f09031e;
        public static final int img_icon = 0x7f0905d8;
        public static final int img_check = 0x7f0905cc;
        public static final int tab_group = 0x7f090b05;
        public static final int scroll_view = 0x7f090a96;
        public static final int tv_flow = 0x7f090d3a;
        public static final int ll_title_container = 0x7f090874;
        public static final int ll_container = 0x7f090799;
        public static final int tv_title = 0x7f091000;
        public static final int tv_limit = 0x7f090e15;
        public static final int et_content = 0x7f0902b9;
        public static final int wheel_view = 0x7f09109f;
        public static final int tv_content = 0x7f090c85;
        public static final int indicator_group = 0x7f0905f2;
        public static final int tv_mark = 0x7f090e3f;
        public static final int loading = 0x7f090881;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_blue_rectangle = 0x7f070081;
        public static final int check_selector = 0x7f0700ae;
        public static final int flow_rectangle_selector = 0x7f070239;
        public static final int flow_text_selector = 0x7f07023a;
        public static final int rect_blue_gray_selector = 0x7f070535;
        public static final int rect_frame_bule = 0x7f070536;
        public static final int rect_frame_gray = 0x7f070537;
        public static final int rect_loading_dialog = 0x7f070539;
        public static final int rect_white_fill_shape = 0x7f07053a;
        public static final int rect_white_fill_top_half_angle_shape = 0x7f07053b;
        public static final int gif_frame_ptr_1 = 0x7f07023b;
        public static final int gif_frame_ptr_10 = 0x7f07023c;
        public static final int gif_frame_ptr_11 = 0x7f07023d;
        public static final int gif_frame_ptr_12 = 0x7f07023e;
        public static final int gif_frame_ptr_13 = 0x7f07023f;
        public static final int gif_frame_ptr_14 = 0x7f070240;
        public static final int gif_frame_ptr_15 = 0x7f070241;
        public static final int gif_frame_ptr_16 = 0x7f070242;
        public static final int gif_frame_ptr_17 = 0x7f070243;
        public static final int gif_frame_ptr_18 = 0x7f070244;
        public static final int gif_frame_ptr_19 = 0x7f070245;
        public static final int gif_frame_ptr_2 = 0x7f070246;
        public static final int gif_frame_ptr_20 = 0x7f070247;
        public static final int gif_frame_ptr_21 = 0x7f070248;
        public static final int gif_frame_ptr_22 = 0x7f070249;
        public static final int gif_frame_ptr_23 = 0x7f07024a;
        public static final int gif_frame_ptr_24 = 0x7f07024b;
        public static final int gif_frame_ptr_25 = 0x7f07024c;
        public static final int gif_frame_ptr_26 = 0x7f07024d;
        public static final int gif_frame_ptr_27 = 0x7f07024e;
        public static final int gif_frame_ptr_28 = 0x7f07024f;
        public static final int gif_frame_ptr_29 = 0x7f070250;
        public static final int gif_frame_ptr_3 = 0x7f070251;
        public static final int gif_frame_ptr_30 = 0x7f070252;
        public static final int gif_frame_ptr_31 = 0x7f070253;
        public static final int gif_frame_ptr_32 = 0x7f070254;
        public static final int gif_frame_ptr_33 = 0x7f070255;
        public static final int gif_frame_ptr_34 = 0x7f070256;
        public static final int gif_frame_ptr_35 = 0x7f070257;
        public static final int gif_frame_ptr_36 = 0x7f070258;
        public static final int gif_frame_ptr_37 = 0x7f070259;
        public static final int gif_frame_ptr_38 = 0x7f07025a;
        public static final int gif_frame_ptr_39 = 0x7f07025b;
        public static final int gif_frame_ptr_4 = 0x7f07025c;
        public static final int gif_frame_ptr_40 = 0x7f07025d;
        public static final int gif_frame_ptr_41 = 0x7f07025e;
        public static final int gif_frame_ptr_42 = 0x7f07025f;
        public static final int gif_frame_ptr_43 = 0x7f070260;
        public static final int gif_frame_ptr_44 = 0x7f070261;
        public static final int gif_frame_ptr_45 = 0x7f070262;
        public static final int gif_frame_ptr_46 = 0x7f070263;
        public static final int gif_frame_ptr_47 = 0x7f070264;
        public static final int gif_frame_ptr_48 = 0x7f070265;
        public static final int gif_frame_ptr_49 = 0x7f070266;
        public static final int gif_frame_ptr_5 = 0x7f070267;
        public static final int gif_frame_ptr_50 = 0x7f070268;
        public static final int gif_frame_ptr_51 = 0x7f070269;
        public static final int gif_frame_ptr_52 = 0x7f07026a;
        public static final int gif_frame_ptr_53 = 0x7f07026b;
        public static final int gif_frame_ptr_54 = 0x7f07026c;
        public static final int gif_frame_ptr_55 = 0x7f07026d;
        public static final int gif_frame_ptr_56 = 0x7f07026e;
        public static final int gif_frame_ptr_57 = 0x7f07026f;
        public static final int gif_frame_ptr_58 = 0x7f070270;
        public static final int gif_frame_ptr_59 = 0x7f070271;
        public static final int gif_frame_ptr_6 = 0x7f070272;
        public static final int gif_frame_ptr_60 = 0x7f070273;
        public static final int gif_frame_ptr_7 = 0x7f070274;
        public static final int gif_frame_ptr_8 = 0x7f070275;
        public static final int gif_frame_ptr_9 = 0x7f070276;
        public static final int icon_close = 0x7f070392;
        public static final int icon_multi_check_normal = 0x7f0703cb;
        public static final int icon_multi_check_selected = 0x7f0703cc;
    }

    public static final class style {
        private style() {
        }

        public static final int KeyWordDialogStyle = 0x7f0e001f;
        public static final int DefaultDialogStyle = 0x7f0e0019;
        public static final int LoadingDialog_AnimationStyle = 0x7f0e0020;
        public static final int LoadingDialogParent = 0x7f0e0021;
        public static final int LoadingDialogStyle = 0x7f0e0022;
        public static final int CommonDialog_AnimationStyle = 0x7f0e000e;
        public static final int CommonDialogParent = 0x7f0e000f;
    }

    public static final class color {
        private color() {
        }

        public static final int text_blue_black_selector = 0x7f0501ea;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] WheelView = {
                0x7f0400c0, 0x7f0400cc
        };
        public static final int WheelView_defaultDisplayItem = 0;
        public static final int WheelView_dividerColor = 1;
        public static final int[] DefaultSpiltView = {
                0x7f040223, 0x7f040224, 0x7f040225
        };
        public static final int DefaultSpiltView_spilt_background = 0;
        public static final int DefaultSpiltView_spilt_height = 1;
        public static final int DefaultSpiltView_spilt_width = 2;
        public static final int[] ShrinkView = {
                0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040221
        };
        public static final int ShrinkView_shrink_ellipses_color = 0;
        public static final int ShrinkView_shrink_ellipses_type = 1;
        public static final int ShrinkView_shrink_handle_touch_event = 2;
        public static final int ShrinkView_shrink_hint_ellipsis = 3;
        public static final int ShrinkView_shrink_hint_ellipsis_expand = 4;
        public static final int ShrinkView_shrink_hint_ellipsis_shrink = 5;
        public static final int ShrinkView_shrink_max_lines = 6;
        public static final int[] FormItem = {
                0x7f040128, 0x7f04012a, 0x7f04012b, 0x7f04012c,
                0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130,
                0x7f040131, 0x7f040132, 0x7f040134, 0x7f040135,
                0x7f040136, 0x7f040137, 0x7f040138, 0x7f040139,
                0x7f04013b, 0x7f04013c, 0x7f04013d, 0x7f04013e,
                0x7f04013f, 0x7f040140,
        };
        public static final int FormItem_item_background = 0;
        public static final int FormItem_item_content = 1;
        public static final int FormItem_item_content_color = 2;
        public static final int FormItem_item_content_focus = 3;
        public static final int FormItem_item_content_hint = 4;
        public static final int FormItem_item_content_hint_color = 5;
        public static final int FormItem_item_content_max_len = 6;
        public static final int FormItem_item_content_max_value = 7;
        public static final int FormItem_item_content_size = 8;
        public static final int FormItem_item_content_type = 9;
        public static final int FormItem_item_mark = 10;
        public static final int FormItem_item_mark_background = 11;
        public static final int FormItem_item_mark_color = 12;
        public static final int FormItem_item_mark_height = 13;
        public static final int FormItem_item_mark_size = 14;
        public static final int FormItem_item_mark_width = 15;
        public static final int FormItem_item_title = 16;
        public static final int FormItem_item_title_color = 17;
        public static final int FormItem_item_title_drawable_left = 18;
        public static final int FormItem_item_title_drawable_padding = 19;
        public static final int FormItem_item_title_drawable_right = 20;
        public static final int FormItem_item_title_size = 21;
    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_in_from_bottom = 0x7f01001b;
        public static final int slide_out_to_bottom = 0x7f010021;
        public static final int slide_in_alpha = 0x7f010019;
        public static final int slide_out_alpha = 0x7f01001e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int include_header_layout = 0x7f0b0392;
        public static final int indicator_group_layout = 0x7f0b039a;
        public static final int dialog_alert_layout = 0x7f0b01f5;
        public static final int dialog_edit_layout = 0x7f0b01fb;
        public static final int dialog_flow_layout = 0x7f0b01fe;
        public static final int dialog_icon_alert_layout = 0x7f0b0201;
        public static final int dialog_list_layout = 0x7f0b0205;
        public static final int dialog_picker_list_layout = 0x7f0b020b;
        public static final int dialog_loading_layout = 0x7f0b0207;
        public static final int dialog_wheel_layout = 0x7f0b0214;
        public static final int item_text_view = 0x7f0b03bc;
        public static final int dialog_operate_layout = 0x7f0b020a;
        public static final int item_form_view = 0x7f0b03a3;
        public static final int dialog_multi_wheel_layout = 0x7f0b0208;
        public static final int model_list_dialog_layout = 0x7f0b0422;
        public static final int flow_item_layout = 0x7f0b0220;
        public static final int dialog_single_alert_layout = 0x7f0b0210;
        public static final int dialog_single_icon_alert_layout = 0x7f0b0211;
    }

}
