package com.quararen.json;

public final class R {
    private R(){}
    public static final class attr{
        public static final int coordinatorLayoutStyle = 0x7f0400b9;
        public static final int font = 0x7f04011e;
        public static final int fontProviderAuthority = 0x7f040120;
        public static final int fontProviderCerts = 0x7f040121;
        public static final int fontProviderFetchStrategy = 0x7f040122;
        public static final int fontProviderFetchTimeout = 0x7f040123;
        public static final int fontProviderPackage = 0x7f040124;
        public static final int fontProviderQuery = 0x7f040125;
        public static final int fontStyle = 0x7f040126;
        public static final int fontWeight = 0x7f040127;
        public static final int keylines = 0x7f040166;
        public static final int layout_anchor = 0x7f040169;
        public static final int layout_anchorGravity = 0x7f04016a;
        public static final int layout_behavior = 0x7f04016b;
        public static final int layout_dodgeInsetEdges = 0x7f040190;
        public static final int layout_insetEdge = 0x7f040199;
        public static final int layout_keyline = 0x7f04019a;
        public static final int statusBarBackground = 0x7f040279;

        private attr(){}
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=2131034112;

        private bool(){}
    }
    public static final class color{
        public static final int notification_action_color_filter=0x7f060173;
        public static final int notification_icon_bg_color=0x7f060174;
        public static final int notification_material_background_media_default_color=0x7f060175;
        public static final int primary_text_default_material_dark = 0x7f06017d;
        public static final int ripple_material_light = 0x7f060183;
        public static final int secondary_text_default_material_dark = 0x7f060184;
        public static final int secondary_text_default_material_light = 0x7f060185;

        private color(){}
    }
    public static final class dimen{
        public static final int compat_button_inset_horizontal_material = 0x7f070050;
        public static final int compat_button_inset_vertical_material = 0x7f070051;
        public static final int compat_button_padding_horizontal_material = 0x7f070052;
        public static final int compat_button_padding_vertical_material = 0x7f070053;
        public static final int compat_control_corner_material = 0x7f070054;
        public static final int notification_action_icon_size = 0x7f0700cb;
        public static final int notification_action_text_size = 0x7f0700cc;
        public static final int notification_big_circle_margin = 0x7f0700cd;
        public static final int notification_content_margin_start = 0x7f0700ce;
        public static final int notification_large_icon_height = 0x7f0700cf;
        public static final int notification_large_icon_width = 0x7f0700d0;
        public static final int notification_main_column_padding_top = 0x7f0700d1;
        public static final int notification_media_narrow_margin = 0x7f0700d2;
        public static final int notification_right_icon_size = 0x7f0700d3;
        public static final int notification_right_side_padding_top = 0x7f0700d4;
        public static final int notification_small_icon_background_padding = 0x7f0700d5;
        public static final int notification_small_icon_size_as_large = 0x7f0700d6;
        public static final int notification_subtext_size = 0x7f0700d7;
        public static final int notification_top_pad = 0x7f0700d8;
        public static final int notification_top_pad_large_text = 0x7f0700d9;

        private dimen(){}
    }
    public static final class drawable{
        public static final int notification_action_background = 0x7f0802d8;
        public static final int notification_bg = 0x7f0802d9;
        public static final int notification_bg_low = 0x7f0802da;
        public static final int notification_bg_low_normal = 0x7f0802db;
        public static final int notification_bg_low_pressed = 0x7f0802dc;
        public static final int notification_bg_normal = 0x7f0802dd;
        public static final int notification_bg_normal_pressed = 0x7f0802de;
        public static final int notification_icon_background = 0x7f0802df;
        public static final int notification_template_icon_bg = 0x7f0802e0;
        public static final int notification_template_icon_low_bg = 0x7f0802e1;
        public static final int notification_tile_bg = 0x7f0802e2;
        public static final int notify_panel_notification_icon_bg = 0x7f0802e3;

        private drawable(){}
    }
    public static final class id{
        public static final int action0 = 0x7f09003a;
        public static final int action_container = 0x7f090042;
        public static final int action_divider = 0x7f090044;
        public static final int action_image = 0x7f090045;
        public static final int action_text = 0x7f09004b;
        public static final int actions = 0x7f09004c;
        public static final int async = 0x7f09005e;
        public static final int blocking = 0x7f090070;
        public static final int bottom = 0x7f090072;
        public static final int cancel_action = 0x7f0900c1;
        public static final int chronometer = 0x7f0900d7;
        public static final int end = 0x7f09011f;
        public static final int end_padder = 0x7f090120;
        public static final int forever = 0x7f09015a;
        public static final int icon = 0x7f0901b6;
        public static final int icon_group = 0x7f0901b7;
        public static final int info = 0x7f0901ca;
        public static final int italic = 0x7f0901cf;
        public static final int left = 0x7f090272;
        public static final int line1 = 0x7f09027b;
        public static final int line3 = 0x7f09027c;
        public static final int media_actions = 0x7f0902fe;
        public static final int none = 0x7f090329;
        public static final int normal = 0x7f09032a;
        public static final int notification_background = 0x7f09032c;
        public static final int notification_main_column = 0x7f09032d;
        public static final int notification_main_column_container = 0x7f09032e;
        public static final int right = 0x7f090385;
        public static final int right_icon = 0x7f090389;
        public static final int right_side = 0x7f09038a;
        public static final int start = 0x7f090518;
        public static final int status_bar_latest_event_content = 0x7f09051a;
        public static final int tag_transition_group = 0x7f090538;
        public static final int text = 0x7f09053a;
        public static final int text2 = 0x7f09053b;
        public static final int time = 0x7f090550;
        public static final int title = 0x7f090554;
        public static final int top = 0x7f09055a;

        private id(){}
    }
    public static final class integer{
        public static final int cancel_button_image_alpha = 0x7f0a0005;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0010;

        private integer(){}
    }
    public static final class layout{
        public static final int notification_action = 0x7f0b0121;
        public static final int notification_action_tombstone = 0x7f0b0122;
        public static final int notification_media_action = 0x7f0b0123;
        public static final int notification_media_cancel_action = 0x7f0b0124;
        public static final int notification_template_big_media = 0x7f0b0125;
        public static final int notification_template_big_media_custom = 0x7f0b0126;
        public static final int notification_template_big_media_narrow = 0x7f0b0127;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b0128;
        public static final int notification_template_custom_big = 0x7f0b0129;
        public static final int notification_template_icon_group = 0x7f0b012a;
        public static final int notification_template_lines_media = 0x7f0b012b;
        public static final int notification_template_media = 0x7f0b012c;
        public static final int notification_template_media_custom = 0x7f0b012d;
        public static final int notification_template_part_chronometer = 0x7f0b012e;
        public static final int notification_template_part_time = 0x7f0b012f;

        private layout(){}
    }
    public static final class string{
        public static final int status_bar_notification_info_overflow=0x7f1002d7;

        private string(){}
    }
    public static final class style{
        public static final int TextAppearance_Compat_Notification = 0x7f11012f;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f110130;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f110131;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110132;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110133;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f110134;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110135;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110136;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110137;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110138;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101c5;
        public static final int Widget_Compat_NotificationActionText = 0x7f1101c6;
        public static final int Widget_Support_CoordinatorLayout = 0x7f1101d2;

        private style(){}
    }
    public static final class styleable{
        public static final int[] CoordinatorLayout = { 0x7f040166, 0x7f040279 };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f040169,
                0x7f04016a, 0x7f04016b, 0x7f040190, 0x7f040199,
                0x7f04019a };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {
                0x7f040120, 0x7f040121, 0x7f040122,
                0x7f040123, 0x7f040124, 0x7f040125 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f,
                0x7f04011e, 0x7f040126, 0x7f040127 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable(){}
    }
}
