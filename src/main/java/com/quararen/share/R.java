package com.quararen.share;

public final class R {
    private R(){}

    public static final class drawable{
        public static final int com_facebook_close = 2131230935;
        public static final int umeng_socialize_facebook = 2131232027;
        public static final int umeng_socialize_fav = 2131232028;
        public static final int umeng_socialize_fbmessage = 2131232029;
        public static final int umeng_socialize_qq = 2131232033;
        public static final int umeng_socialize_qzone = 2131232034;
        public static final int umeng_socialize_sina = 2131232038;
        public static final int umeng_socialize_twitter = 2131232039;
        public static final int umeng_socialize_wechat = 2131232040;
        public static final int umeng_socialize_wxcircle = 2131232041;
        private drawable(){}
    }
    public static final class id{
        public static final int com_facebook_fragment_container = 2131296489;
        public static final int com_facebook_login_activity_progress_bar = 2131296490;
        private id(){}
    }
    public static final class layout{
        public static final int com_facebook_activity_layout = 2131427427;
        public static final int com_facebook_login_fragment = 2131427428;
        private layout(){}
    }
    public static final class string{
        private string(){}
        public static final int com_facebook_dialogloginactivity_ok_button = 2131755158;
        public static final int com_facebook_image_download_unknown_error = 2131755159;
        public static final int com_facebook_internet_permission_error_message = 2131755160;
        public static final int com_facebook_internet_permission_error_title = 2131755161;
        public static final int com_facebook_like_button_liked = 2131755162;
        public static final int com_facebook_like_button_not_liked = 2131755163;
        public static final int com_facebook_loading = 2131755164;
        public static final int com_facebook_loginview_cancel_action = 2131755165;
        public static final int com_facebook_loginview_log_in_button = 2131755166;
        public static final int com_facebook_loginview_log_in_button_long = 2131755167;
        public static final int com_facebook_loginview_log_out_action = 2131755168;
        public static final int com_facebook_loginview_log_out_button = 2131755169;
        public static final int com_facebook_loginview_logged_in_as = 2131755170;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131755171;
        public static final int com_facebook_requesterror_password_changed = 2131755172;
        public static final int com_facebook_requesterror_permissions = 2131755173;
        public static final int com_facebook_requesterror_reconnect = 2131755174;
        public static final int com_facebook_send_button_text = 2131755175;
        public static final int com_facebook_share_button_text = 2131755176;
        public static final int com_facebook_tooltip_default = 2131755177;
        public static final int messenger_send_button_text = 2131755415;
        public static final int ushare_auth_cancel = 2131755951;
        public static final int ushare_network_unavailable = 2131755952;
        public static final int ushare_platform_not_install = 2131755953;
        public static final int ushare_platform_unsupport = 2131755954;
        public static final int ushare_platform_weixin = 2131755955;
        public static final int ushare_share_fail = 2131755956;
    }
}
