package com.telmevik.notification;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820847;
        public static final int TextAppearance_Compat_Notification_Info = 2131820848;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820849;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820850;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820851;
        public static final int TextAppearance_Compat_Notification_Media = 2131820852;
        public static final int TextAppearance_Compat_Notification_Time = 2131820853;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820854;
        public static final int TextAppearance_Compat_Notification_Title = 2131820855;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820856;
        public static final int Widget_Compat_NotificationActionContainer = 2131820997;
        public static final int Widget_Compat_NotificationActionText = 2131820998;
        public static final int Widget_Support_CoordinatorLayout = 2131821010;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755735;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427617;
        public static final int notification_action_tombstone = 2131427618;
        public static final int notification_media_action = 2131427619;
        public static final int notification_media_cancel_action = 2131427620;
        public static final int notification_template_big_media = 2131427621;
        public static final int notification_template_big_media_custom = 2131427622;
        public static final int notification_template_big_media_narrow = 2131427623;
        public static final int notification_template_big_media_narrow_custom = 2131427624;
        public static final int notification_template_custom_big = 2131427625;
        public static final int notification_template_icon_group = 2131427626;
        public static final int notification_template_lines_media = 2131427627;
        public static final int notification_template_media = 2131427628;
        public static final int notification_template_media_custom = 2131427629;
        public static final int notification_template_part_chronometer = 2131427630;
        public static final int notification_template_part_time = 2131427631;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361808;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296314;
        public static final int action_container = 2131296322;
        public static final int action_divider = 2131296324;
        public static final int action_image = 2131296325;
        public static final int action_text = 2131296331;
        public static final int actions = 2131296332;
        public static final int async = 2131296350;
        public static final int blocking = 2131296368;
        public static final int bottom = 2131296370;
        public static final int cancel_action = 2131296449;
        public static final int chronometer = 2131296471;
        public static final int end = 2131296543;
        public static final int end_padder = 2131296544;
        public static final int forever = 2131296602;
        public static final int icon = 2131296694;
        public static final int icon_group = 2131296695;
        public static final int info = 2131296714;
        public static final int italic = 2131296719;
        public static final int left = 2131296882;
        public static final int line1 = 2131296891;
        public static final int line3 = 2131296892;
        public static final int media_actions = 2131297022;
        public static final int none = 2131297065;
        public static final int normal = 2131297066;
        public static final int notification_background = 2131297068;
        public static final int notification_main_column = 2131297069;
        public static final int notification_main_column_container = 2131297070;
        public static final int right = 2131297157;
        public static final int right_icon = 2131297161;
        public static final int right_side = 2131297162;
        public static final int start = 2131297560;
        public static final int status_bar_latest_event_content = 2131297562;
        public static final int tag_transition_group = 2131297592;
        public static final int text = 2131297594;
        public static final int text2 = 2131297595;
        public static final int time = 2131297616;
        public static final int title = 2131297620;
        public static final int top = 2131297626;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231448;
        public static final int notification_bg = 2131231449;
        public static final int notification_bg_low = 2131231450;
        public static final int notification_bg_low_normal = 2131231451;
        public static final int notification_bg_low_pressed = 2131231452;
        public static final int notification_bg_normal = 2131231453;
        public static final int notification_bg_normal_pressed = 2131231454;
        public static final int notification_icon_background = 2131231455;
        public static final int notification_template_icon_bg = 2131231456;
        public static final int notification_template_icon_low_bg = 2131231457;
        public static final int notification_tile_bg = 2131231458;
        public static final int notify_panel_notification_icon_bg = 2131231459;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165387;
        public static final int notification_action_text_size = 2131165388;
        public static final int notification_big_circle_margin = 2131165389;
        public static final int notification_content_margin_start = 2131165390;
        public static final int notification_large_icon_height = 2131165391;
        public static final int notification_large_icon_width = 2131165392;
        public static final int notification_main_column_padding_top = 2131165393;
        public static final int notification_media_narrow_margin = 2131165394;
        public static final int notification_right_icon_size = 2131165395;
        public static final int notification_right_side_padding_top = 2131165396;
        public static final int notification_small_icon_background_padding = 2131165397;
        public static final int notification_small_icon_size_as_large = 2131165398;
        public static final int notification_subtext_size = 2131165399;
        public static final int notification_top_pad = 2131165400;
        public static final int notification_top_pad_large_text = 2131165401;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100019;
        public static final int notification_icon_bg_color = 2131100020;
        public static final int notification_material_background_media_default_color = 2131100021;
        public static final int primary_text_default_material_dark = 2131100029;
        public static final int ripple_material_light = 2131100035;
        public static final int secondary_text_default_material_dark = 2131100036;
        public static final int secondary_text_default_material_light = 2131100037;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968761;
        public static final int font = 2130968862;
        public static final int fontProviderAuthority = 2130968864;
        public static final int fontProviderCerts = 2130968865;
        public static final int fontProviderFetchStrategy = 2130968866;
        public static final int fontProviderFetchTimeout = 2130968867;
        public static final int fontProviderPackage = 2130968868;
        public static final int fontProviderQuery = 2130968869;
        public static final int fontStyle = 2130968870;
        public static final int fontWeight = 2130968871;
        public static final int keylines = 2130968934;
        public static final int layout_anchor = 2130968937;
        public static final int layout_anchorGravity = 2130968938;
        public static final int layout_behavior = 2130968939;
        public static final int layout_dodgeInsetEdges = 2130968976;
        public static final int layout_insetEdge = 2130968985;
        public static final int layout_keyline = 2130968986;
        public static final int statusBarBackground = 2130969209;

        private attr() {
        }
    }
}
