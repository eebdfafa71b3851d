/*
 * Holds the app's fixed identifiers and every backend address as static fields. The host-config
 * addresses are built when the class loads, from a base URL in a system property. All the other
 * address fields stay null until an AppConfig is constructed from a fetched HostConfig. That
 * constructor rewrites all of them at once, so a second construction points the whole app at the
 * new hosts. The object itself holds no state; constructing it matters only for what it writes
 * into the static fields.
 */
package com.dramevik.chat.application;

import com.dramevik.chat.model.HostConfig;

/**
 * The app's fixed settings and the URLs of its backend. The host-config URLs come from the system
 * property "chat.host" (a base URL such as http://127.0.0.1:8080/); every other URL is filled from
 * the host config that the app fetches from there, through the constructor.
 */
public class AppConfig {

    /**
     * Resolved once when the class loads, so a later change to the property has no effect. It is
     * declared before the URL constants because static fields initialise in textual order; placed
     * below them, they would read a null HOST and start with "null".
     */
    private static final String HOST = hostBase();

    public static final int APP_ID = 1;
    public static final String TUNE = "1";
    public static final int APP_TYPE = 1;
    public static final String PLATFORM = "android";
    public static final String CHANNEL = "official";
    /** Type key of the official notices in the type-config lookup. */
    public static final String SYSTEM_MSG_TYPE = "systemmsg";

    public static final String HOST_URL_M = HOST + "api/host";
    public static final String HOST_URL_M_TEMP1 = HOST + "api/host";
    public static final String HOST_URL_M_TEMP2 = HOST + "api/host";
    public static final String HOST_URL_T = HOST + "api/host";
    public static final String HOST_URL_P = HOST + "api/host";
    /** Answers with a Date header: the network time that incoming call invites are checked against. */
    public static final String NETWORK_TIME_URL = HOST + "time";

    /**
     * These and every field below stay null (or 0 for the int) until the constructor runs; reading
     * them earlier gives the defaults.
     */
    public static String SOCKET_HOST;
    public static int IM_SDK_APP_ID;
    public static String IM_BIG_GROUP_ID;

    public static String LOGIN_PATH;
    public static String CLIENT_LOGIN_PATH;
    public static String ONE_KEY_LOGIN_URL;
    public static String SMS_LOGIN_URL;
    public static String SEND_SMS_CODE_URL;
    public static String REGISTER_BY_PHONE_URL;
    public static String WECHAT_REGISTER_URL;
    public static String RESET_PASSWORD_URL;
    public static String AUTO_LOGIN_URL;
    public static String LOGOUT_URL;
    public static String APP_SETTINGS_URL;

    public static String USER_INFO_URL;
    public static String USER_CENTER_URL;
    public static String USER_STATUS_URL;
    public static String UPDATE_USER_INFO_URL;
    public static String UPDATE_STATUS_URL;
    public static String UPDATE_SIGNATURE_URL;
    public static String USER_COVER_URL;
    public static String VIP_USERS_URL;
    public static String HEARTBEAT_URL;
    public static String USER_SEARCH_URL;
    public static String INTERESTED_LIST_URL;
    public static String BLACK_LIST_URL;
    public static String BLACK_LIST_REMOVE_URL;

    public static String SORTED_LIST_URL;
    public static String ACTIVE_USERS_URL;
    public static String ANCHOR_FANS_URL;
    public static String BANNERS_URL;
    public static String HOME_BANNER_URL;
    public static String BANNER_LIST_URL;
    public static String FIRST_CHARGE_STATE_URL;
    public static String RECOMMEND_ANCHOR_URL;

    public static String PROFILE_HOME_PAGE_URL;
    public static String PROFILE_DETAIL_URL;
    public static String ANCHOR_PROFILE_URL;
    public static String APPLY_ANCHOR_URL;
    public static String ANCHOR_SERVICE_URL;
    public static String SHARE_QRCODE_URL;
    public static String REPORT_USER_URL;
    public static String APP_VERSION_URL;
    public static String REPORT_REASONS_URL;
    public static String RELATION_LIST_URL;
    public static String RANK_LIST_URL;

    public static String FOLLOW_URL;
    public static String UNFOLLOW_URL;
    public static String RELATION_ADD_URL;
    public static String RELATION_REMOVE_URL;
    public static String FOLLOW_ANCHOR_URL;
    public static String FRIEND_STATUS_URL;

    public static String MEDIA_PAGE_URL;
    public static String UPLOAD_FILE_URL;
    public static String UPLOAD_PHOTO_URL;
    public static String UPLOAD_VIDEO_URL;
    public static String DELETE_ITEMS_URL;
    public static String UNLOCK_RESOURCE_URL;

    public static String CHAT_RECORD_URL;
    public static String CHAT_PRICE_URL;
    public static String SEND_MESSAGE_URL;
    public static String URL_GIFT_LIST;
    public static String URL_USER_COIN;
    public static String SEND_GIFT_URL;

    public static String CALL_ANCHOR_URL;
    public static String CALL_START_URL;
    public static String CALL_STATUS_URL;
    public static String AVROOM_URL;
    public static String CALL_MINUTE_URL;
    public static String CALL_END_URL;
    public static String COMMENT_TAGS_URL;
    public static String SUBMIT_EVALUATION_URL;
    public static String CALL_HISTORY_URL;
    public static String TOPIC_LIST_URL;
    public static String TOPIC_RULES_URL;
    public static String TOPIC_REQUEST_URL;
    public static String TOPIC_FREE_COUNT_URL;

    public static String ORDER_TAGS_URL;
    public static String CREATE_ORDER_URL;
    public static String ORDER_RESPONSES_URL;
    public static String CAN_DATE_ORDER_URL;
    public static String GRAB_LIST_URL;
    public static String GRAB_ORDER_URL;
    public static String ORDER_ENTRY_URL;
    public static String ORDER_MESSAGES_URL;

    public static String SERVICE_LIST_URL;
    public static String GOOGLE_PURCHASE_URL;
    public static String GOOGLE_SUBSCRIPTION_URL;
    public static String VIP_GOOGLE_INFO_URL;
    public static String VIP_STATE_URL;
    public static String VIP_REWARD_URL;
    public static String WALLET_INFO_URL;
    public static String RECHARGE_COINS_URL;

    public static String TIMELINE_LIST_URL;
    public static String LIKE_TIMELINE_URL;
    public static String DELETE_TIMELINE_URL;
    public static String PUBLISH_TIMELINE_URL;

    public static String TYPE_CONFIG_URL;
    public static String TYPED_DATA_URL;
    public static String noticeUrl;

    public static String RECHARGE_URL;
    public static String VIP_URL;
    public static String FIRST_CHARGE_URL;
    public static String inviteUrl;
    public static String contactUrl;
    public static String anchorManagerUrl;
    public static String familyManagerUrl;

    /**
     * Points every backend URL at the hosts named by the host config: "main" for the API, "qyweb"
     * for web pages, "wsurl" (host[:port]/path, no scheme) for the web socket, and the IM ids.
     */
    public AppConfig(HostConfig config) {
        // The hosts are joined to paths with no check for a slash, so each must end in "/": a main
        // of "h/" gives "h/api/login/password", while "h" gives "hapi/login/password". In Java,
        // joining a null host produces text starting with "null".
        String main = config.getMain();
        String web = config.getQyweb();
        // Stored exactly as the config gives it, with no scheme or path added.
        SOCKET_HOST = config.getWsurl();
        IM_SDK_APP_ID = config.getQyimSdkAppId();
        IM_BIG_GROUP_ID = config.getQyimBigGroupID();

        // Addresses for login, registration, SMS codes, password reset, logout, settings and the
        // version check, all on the main host.
        LOGIN_PATH = main + "api/login/password";
        CLIENT_LOGIN_PATH = main + "api/login/third";
        ONE_KEY_LOGIN_URL = main + "api/login/onekey";
        SMS_LOGIN_URL = main + "api/login/sms";
        SEND_SMS_CODE_URL = main + "api/sms/send";
        REGISTER_BY_PHONE_URL = main + "api/register/phone";
        WECHAT_REGISTER_URL = main + "api/register/third";
        RESET_PASSWORD_URL = main + "api/password/reset";
        AUTO_LOGIN_URL = main + "api/login/auto";
        LOGOUT_URL = main + "api/logout";
        APP_SETTINGS_URL = main + "api/settings";
        APP_VERSION_URL = main + "api/app/version";

        // Addresses for the user's own profile, status, heartbeat, search and black list.
        USER_INFO_URL = main + "api/user/info";
        USER_CENTER_URL = main + "api/user/center";
        USER_STATUS_URL = main + "api/user/status";
        UPDATE_USER_INFO_URL = main + "api/user/update";
        UPDATE_STATUS_URL = main + "api/user/disturb";
        UPDATE_SIGNATURE_URL = main + "api/user/signature";
        USER_COVER_URL = main + "api/user/cover";
        VIP_USERS_URL = main + "api/user/vips";
        HEARTBEAT_URL = main + "api/user/heartbeat";
        USER_SEARCH_URL = main + "api/search";
        INTERESTED_LIST_URL = main + "api/search/interested";
        BLACK_LIST_URL = main + "api/blacklist";
        BLACK_LIST_REMOVE_URL = main + "api/blacklist/remove";

        SORTED_LIST_URL = main + "api/home/anchors";
        ACTIVE_USERS_URL = main + "api/home/active";
        ANCHOR_FANS_URL = main + "api/home/fans";
        // BANNERS_URL, HOME_BANNER_URL and BANNER_LIST_URL share one path, so changing one of them
        // does not move the other two.
        BANNERS_URL = main + "api/home/banners";
        HOME_BANNER_URL = main + "api/home/banners";
        BANNER_LIST_URL = main + "api/home/banners";
        FIRST_CHARGE_STATE_URL = main + "api/home/firstcharge";
        RECOMMEND_ANCHOR_URL = main + "api/home/recommend";

        // Profile, anchor application and service, sharing, reporting and ranking addresses.
        PROFILE_HOME_PAGE_URL = main + "api/profile/home";
        PROFILE_DETAIL_URL = main + "api/profile/detail";
        ANCHOR_PROFILE_URL = main + "api/profile/save";
        APPLY_ANCHOR_URL = main + "api/anchor/apply";
        ANCHOR_SERVICE_URL = main + "api/anchor/service";
        SHARE_QRCODE_URL = main + "api/share/qrcode";
        REPORT_USER_URL = main + "api/report";
        REPORT_REASONS_URL = main + "api/report/reasons";
        RELATION_LIST_URL = main + "api/relation/list";
        RANK_LIST_URL = main + "api/relation/rank";

        // FOLLOW_URL and RELATION_ADD_URL share a path, as do UNFOLLOW_URL and
        // RELATION_REMOVE_URL; each pair must be kept in step by hand.
        FOLLOW_URL = main + "api/relation/follow";
        UNFOLLOW_URL = main + "api/relation/unfollow";
        RELATION_ADD_URL = main + "api/relation/follow";
        RELATION_REMOVE_URL = main + "api/relation/unfollow";
        FOLLOW_ANCHOR_URL = main + "api/relation/followanchor";
        FRIEND_STATUS_URL = main + "api/relation/status";

        // Media listing, upload, delete and unlock addresses.
        MEDIA_PAGE_URL = main + "api/media/list";
        UPLOAD_FILE_URL = main + "api/upload";
        UPLOAD_PHOTO_URL = main + "api/media/photo";
        UPLOAD_VIDEO_URL = main + "api/media/video";
        DELETE_ITEMS_URL = main + "api/media/delete";
        UNLOCK_RESOURCE_URL = main + "api/media/unlock";

        // SEND_MESSAGE_URL points at the chat charge path rather than a separate send path.
        CHAT_RECORD_URL = main + "api/chat/record";
        CHAT_PRICE_URL = main + "api/chat/price";
        SEND_MESSAGE_URL = main + "api/chat/charge";
        URL_GIFT_LIST = main + "api/gift/list";
        URL_USER_COIN = main + "api/coin/balance";
        SEND_GIFT_URL = main + "api/gift/send";

        // Call addresses, from the initial check through start, status, room, per-minute and end
        // to rating and history, together with the topic addresses.
        CALL_ANCHOR_URL = main + "api/call/check";
        CALL_START_URL = main + "api/call/start";
        CALL_STATUS_URL = main + "api/call/status";
        AVROOM_URL = main + "api/call/room";
        CALL_MINUTE_URL = main + "api/call/minute";
        CALL_END_URL = main + "api/call/end";
        COMMENT_TAGS_URL = main + "api/call/commenttags";
        SUBMIT_EVALUATION_URL = main + "api/call/rate";
        CALL_HISTORY_URL = main + "api/call/history";
        TOPIC_LIST_URL = main + "api/topic/list";
        TOPIC_RULES_URL = main + "api/topic/rules";
        TOPIC_REQUEST_URL = main + "api/topic/request";
        TOPIC_FREE_COUNT_URL = main + "api/topic/freecount";

        // Order creation, responses, grab list and grab addresses.
        ORDER_TAGS_URL = main + "api/order/tags";
        CREATE_ORDER_URL = main + "api/order/create";
        ORDER_RESPONSES_URL = main + "api/order/responses";
        CAN_DATE_ORDER_URL = main + "api/order/candate";
        GRAB_LIST_URL = main + "api/order/grablist";
        GRAB_ORDER_URL = main + "api/order/grab";
        ORDER_ENTRY_URL = main + "api/order/entry";
        ORDER_MESSAGES_URL = main + "api/order/messages";

        // SERVICE_LIST_URL reads coin prices, VIP_GOOGLE_INFO_URL reads VIP prices, and the two
        // google paths submit purchases and subscriptions.
        SERVICE_LIST_URL = main + "api/coin/prices";
        GOOGLE_PURCHASE_URL = main + "api/google/purchase";
        GOOGLE_SUBSCRIPTION_URL = main + "api/google/subscription";
        VIP_GOOGLE_INFO_URL = main + "api/vip/prices";
        VIP_STATE_URL = main + "api/vip/state";
        VIP_REWARD_URL = main + "api/vip/reward";
        WALLET_INFO_URL = main + "api/wallet";
        RECHARGE_COINS_URL = main + "api/wallet/exchange";

        // Timeline (circle) list, like, delete and publish addresses.
        TIMELINE_LIST_URL = main + "api/circle/list";
        LIKE_TIMELINE_URL = main + "api/circle/like";
        DELETE_TIMELINE_URL = main + "api/circle/delete";
        PUBLISH_TIMELINE_URL = main + "api/circle/publish";

        // Lookups of type configs and typed data; noticeUrl is an API address on the main host,
        // not a web page.
        TYPE_CONFIG_URL = main + "api/config/type";
        TYPED_DATA_URL = main + "api/config/data";
        noticeUrl = main + "api/notices";

        // Page addresses on the qyweb host, meant to be shown as web pages rather than called as
        // API endpoints.
        RECHARGE_URL = web + "web/recharge";
        VIP_URL = web + "web/vip";
        FIRST_CHARGE_URL = web + "web/firstcharge";
        inviteUrl = web + "web/invite";
        contactUrl = web + "web/contact";
        anchorManagerUrl = web + "web/anchormanage";
        familyManagerUrl = web + "web/familymanage";
    }

    private static String hostBase() {
        String host = System.getProperty("chat.host", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
