/*
 * Builds and sends the app's server requests through one shared HttpAction, reached with
 * getInstance. Most methods follow the same steps. They fill a HashMap of string fields, usually
 * with the logged-in uid read from UserInfoMannager.instance. They pass that map to Md5.signParams
 * and store the result under "_sign". Then they hand the map and the caller's callback to an
 * inherited post, get, getDirect or request routine. The upload methods instead defer their upload
 * work through MainThreadHelper.post. A few methods return an Observable from an
 * HttpSpCacheVmMonitor that wraps the request, and setLoginInfo passes the login token to
 * Md5.setSignKey.
 */
package com.dramevik.chat.funaction;

import android.text.TextUtils;

import com.quararen.datasource.FetchStrategy;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.StrUtil;
import com.dramevik.chat.application.App;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.base.HttpSpCacheVmMonitor;
import com.dramevik.chat.base.HttpVmMonitor;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.AnchorInfo;
import com.dramevik.chat.peiliao.model.CommentTags;
import com.dramevik.chat.peiliao.model.NewAudioBean;
import com.dramevik.chat.peiliao.model.RqCode;
import com.dramevik.chat.peiliao.model.TopicModel;
import com.dramevik.chat.utils.Md5;
import com.dramevik.chat.utils.Utility;
import com.telmevik.web.HttpManager;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpAction extends HttpFunction {

    /**
     * The JVM initializes this nested class only when getInstance first reads it, and class
     * initialization runs once, so the HttpAction is created lazily and every caller receives the
     * same object.
     */
    private static class HttpActionHolder {

        private static HttpAction instance = new HttpAction();
    }

    /**
     * Returns the instance held by HttpActionHolder; the first call triggers the holder's
     * initialization.
     */
    public static HttpAction getInstance() {

        return HttpActionHolder.instance;
    }

    /**
     * Phone and password overload of login: it sends account, password, imei (taken from dr) and
     * the device text from Utility.getDeviceInfo(), signed and posted to the caller's url.
     */
    public void login(String url, String phone, String password, String dr, HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", password);
        params.put("imei", dr);
        params.put("device", Utility.getDeviceInfo());
        // The signature is computed while the map holds only the fields put so far, and "_sign" is
        // added afterwards, so the signed content never includes its own result. Every signed
        // method here keeps this order, and a field put after the signParams call would not be
        // part of what was signed.
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }



    /**
     * The uid is read from UserInfoMannager.instance at the moment of the call, not cached by this
     * class, so each request carries whoever is logged in then.
     */
    public void getActiveUsers(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ACTIVE_USERS_URL, params, callback);
    }



    /**
     * Same uid-only signed body as getActiveUsers, posted to USER_CENTER_URL.
     */
    public void getUserCenter(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.USER_CENTER_URL, params, callback);
    }


    /**
     * Sends only the stored uid and its signature to AUTO_LOGIN_URL, so UserInfoMannager must
     * already hold a uid for the request to name a user.
     */
    public void autoLogin(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.AUTO_LOGIN_URL, params, callback);
    }

    /**
     * Builds the same signed uid body as the methods above, but sends it with get instead of post.
     */
    public void getBanners(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        get(AppConfig.BANNERS_URL, params, callback);
    }

    /**
     * Sends TUNE and the app id, converted with String.valueOf, without a "_sign" field. The uid
     * argument is the first argument to getDirect, the slot that getAppSettings fills with
     * AppConfig.APP_SETTINGS_URL.
     */
    public void checkAppUpdate(String uid, HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("tune", AppConfig.TUNE);
        params.put("app", String.valueOf(AppConfig.APP_ID));
        getDirect(uid, params, callback);
    }

    // 抢单
    public void sendGift(String touid, String tokenId, HttpBusinessCallback callback) {
        // The logged-in uid goes under "uid", touid under "auid" and tokenId under "grabid", then
        // the body is signed and posted to SEND_GIFT_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("auid", touid);
        params.put("grabid", tokenId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SEND_GIFT_URL, params, callback);
    }

    // 上传位置
    public void getRelationList(String auid, String posi, HttpBusinessCallback callback) {
        // The uid field comes from the auid argument, not from UserInfoMannager, and posi is
        // passed through unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid);
        params.put("posi", posi);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.RELATION_LIST_URL, params, callback);
    }


    /**
     * Both the endpoint and the uid come from the caller, so it can query any user at any url with
     * a single signed uid field.
     */
    public void requestUserById(String url, String uid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }




    // 查询CPI信息
    public void queryCpiInfo(String url,String id, HttpBusinessCallback callback) {
        // The id argument is sent under the key "cpi", next to the logged-in uid.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("cpi", id);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }



    // 获取app信息
    public void getAppVersionInfo(String url, String app, HttpBusinessCallback callback) {
        // No uid is sent here: os is always "android" and n is always "new", and only app comes
        // from the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", app);
        params.put("os", "android");
        params.put("n", "new");
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }

    // 获取聊天记录
    public void getChatRecord(String otherUid, HttpBusinessCallback cb) {
        // The logged-in user is always "fromuid" here. unfollowUser takes both sides from the
        // caller instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", UserInfoMannager.instance.getUid());
        params.put("touid", otherUid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CHAT_RECORD_URL, params, cb);
    }

    // 获取系统消息
    public void getReportReasons(HttpBusinessCallback cb) {
        // Sends an empty map with get. No signParams call is made, so this request carries no
        // "_sign" field at all.
        HashMap<String, String> params = new HashMap<>();
        get(AppConfig.REPORT_REASONS_URL, params, cb);
    }

    public void getUserInfo(HttpBusinessCallback callback) {
        // Signed uid-only body posted to USER_INFO_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.USER_INFO_URL, params, callback);
    }

    // 查询自己和对方的聊天状态
    public void unfollowUser(String yourUid, String friendUid, HttpBusinessCallback callback) {
        // The field names match followUser and queryFriendStatus; only the endpoint, UNFOLLOW_URL,
        // differs.
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", yourUid);
        params.put("touid", friendUid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.UNFOLLOW_URL, params, callback);
    }

    /**
     * A generic signed request: any url, with the logged-in uid as the only field. postWithUid
     * builds the same body.
     */
    public void fetchWithUid(String url, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }

    /**
     * Signed uid-only body posted to HOME_BANNER_URL.
     */
    public void getHomeBanner(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.HOME_BANNER_URL, params, callback);
    }

    /**
     * Signed uid-only body posted to ANCHOR_SERVICE_URL.
     */
    public void getAnchorService(HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ANCHOR_SERVICE_URL, params, callback);
    }

    /**
     * The auid argument is sent under the key "anchorId".
     */
    public void followAnchor(String auid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("anchorId", auid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.FOLLOW_ANCHOR_URL, params, callback);
    }

    /**
     * info is passed through as one opaque string, so any structure inside it is the caller's to
     * build.
     */
    public void updateUserInfo(String info, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("info", info);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.UPDATE_USER_INFO_URL, params, callback);
    }

    /**
     * status is sent as given, next to the logged-in uid.
     */
    public void updateStatus(String status, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("status", status);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.UPDATE_STATUS_URL, params, callback);
    }

    /**
     * page arrives as a string, so the caller does any number formatting before calling.
     */
    public void requestViewerOrders(String page, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("page", page);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ORDER_RESPONSES_URL, params, callback);
    }

    /**
     * The parameter named sign carries the signature text, which is sent under "signature", so the
     * computed value uses the local name sigStr to avoid clashing with it.
     */
    public void updateSignature(String sign, String pic, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signature", sign);
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("pic", pic);
        String sigStr = Md5.signParams(params);
        params.put("_sign", sigStr);
        post(AppConfig.UPDATE_SIGNATURE_URL, params, callback);
    }


    /**
     * No logged-in uid is added. userIds is sent whole under "uids", in whatever joined form the
     * caller built.
     */
    public void getVipUsers(String userIds,HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uids", userIds);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.VIP_USERS_URL, params, callback);
    }

    /**
     * Both sides of the report come from the caller. reason is sent under "reasonid".
     */
    public void reportUser(String uid, String touid, String reason, String otherReason, String pickUrl, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", uid);
        params.put("touid", touid);
        params.put("reasonid", reason);
        // TextUtils.isEmpty is true for null and for "", so report_content and photo are only put,
        // and signed, when they have text. A body can therefore have three or five fields.
        if (!TextUtils.isEmpty(otherReason)) {
            params.put("report_content", otherReason);
        }
        if (!TextUtils.isEmpty(pickUrl)) {
            params.put("photo", pickUrl);
        }
        String sigStr = Md5.signParams(params);
        params.put("_sign", sigStr);
        post(AppConfig.REPORT_USER_URL, params, callback);
    }

    /**
     * Passes null as the callback, so no caller code is handed the response of this signed uid
     * post.
     */
    public void sendHeartbeat() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sigStr = Md5.signParams(params);
        params.put("_sign", sigStr);
        post(AppConfig.HEARTBEAT_URL, params, null);
    }

    /**
     * fromUid and toUid come from the caller rather than from UserInfoMannager.
     */
    public void followUser(String fromUid, String toUid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", fromUid);
        params.put("touid", toUid);
        String sigStr = Md5.signParams(params);
        params.put("_sign", sigStr);
        post(AppConfig.FOLLOW_URL, params, callback);
    }

    /**
     * Same signed uid body as requestUserById, but handed to the inherited request routine rather
     * than post or get.
     */
    public void sendUidRequest(String url, String uid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        request(url, params, callback);
    }


    /**
     * The numeric APP_ID becomes a string with String.valueOf, so it can go into the string-only
     * map before signing.
     */
    public void getAppSettings(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.APP_ID));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        getDirect(AppConfig.APP_SETTINGS_URL, params, callback);
    }

    public void getServiceList(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Signs an empty map, so "_sign" is the only field sent with get.
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        get(AppConfig.SERVICE_LIST_URL, params, callback);
    }


    /**
     * The argument named uid is used as the URL passed to post, while the "uid" field comes from
     * UserInfoMannager. keyword is sent under "search".
     */
    public void searchUsers(String uid, String keyword, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("search", keyword);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(uid, params, callback);
    }

    /**
     * Signed uid-only body posted to FIRST_CHARGE_STATE_URL.
     */
    public void getFirstChargeInfo(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.FIRST_CHARGE_STATE_URL, params, callback);
    }

    /**
     * type is sent as given, next to the logged-in uid, to ORDER_ENTRY_URL.
     */
    public void getOrderEntry(String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ORDER_ENTRY_URL, params, callback);
    }

    /**
     * Same fields as getOrderEntry, posted to ORDER_MESSAGES_URL instead.
     */
    public void getOrderMessages(String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ORDER_MESSAGES_URL, params, callback);
    }

    /**
     * anchorId is sent as given, with the logged-in uid.
     */
    public void getRecommendAnchor(String anchorId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("anchorId", anchorId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.RECOMMEND_ANCHOR_URL, params, callback);
    }



    /**
     * The three-argument overload adds the logged-in uid and cpi. The two-argument one below sends
     * only type, and both post to TYPE_CONFIG_URL.
     */
    public void getTypeConfig(String type, String cpi, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", type);
        params.put("cpi", cpi);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TYPE_CONFIG_URL, params, callback);
    }

    /**
     * This overload sends type alone, signed, with no uid.
     */
    public void getTypeConfig(String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TYPE_CONFIG_URL, params, callback);
    }

    /**
     * The keys are written "fromUid" and "toUid" here, while followUser and the other relation
     * calls use "fromuid" and "touid".
     */
    public void sendMessage(String fromUid, String toUid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromUid", fromUid);
        params.put("toUid", toUid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SEND_MESSAGE_URL, params, callback);
    }

    /**
     * Signs an empty map, so only "_sign" is sent, through getDirect.
     */
    public void getOrderTags(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        getDirect(AppConfig.ORDER_TAGS_URL, params, callback);
    }

    /**
     * Signed uid-only body posted to VIP_REWARD_URL.
     */
    public void getVipReward(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.VIP_REWARD_URL, params, callback);
    }

    /**
     * The argument named uid is the URL. The body is the same signed logged-in uid that
     * fetchWithUid sends.
     */
    public void postWithUid(String uid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(uid, params, callback);
    }

    /**
     * Signs an empty map and posts it. getBanners, by contrast, sends the uid with get.
     */
    public void getBannerList(HttpBusinessCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.BANNER_LIST_URL, params, cb);
    }

    /**
     * The logged-in uid, targetUid and timeLineid are signed together.
     */
    public void likeTimeline(String targetUid, String timeLineid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("targetUid", targetUid);
        params.put("timeLineid", timeLineid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.LIKE_TIMELINE_URL, params, callback);
    }




    /**
     * The same uid value is put under both "uid" and "fromuid", so the signed body names that user
     * twice. black_id is passed as given.
     */
    public void addBlackList(String url, String uid, String black_id, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("fromuid", uid);
        params.put("black_id", black_id);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }


    /**
     * anchorId is sent under the key "auid".
     */
    public void startCall(String anchorId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("auid", anchorId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_START_URL, params, callback);
    }




    // 根据id请求用户详情
    public void getChatPrice(String anchorId, HttpBusinessCallback callback) {
        // The anchorId argument is sent under the key "uid". The logged-in user is not included.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", anchorId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CHAT_PRICE_URL, params, callback);
    }

    /**
     * Sends the logged-in uid and timeLineid to DELETE_TIMELINE_URL.
     */
    public void deleteTimeline(String timeLineid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("timeLineid", timeLineid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.DELETE_TIMELINE_URL, params, callback);
    }

    /**
     * The logged-in uid goes under "uid" and the argument named uid under "auid". The callback
     * parameter is named request here.
     */
    public void getRankList(String uid, String type, HttpBusinessCallback request) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("auid", uid);
        params.put("type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.RANK_LIST_URL, params, request);
    }

    // 设置主播标签
    public void endCall(String uid, String auid, String flag, HttpBusinessCallback callback) {
        // uid and auid both come from the caller, with flag passed through, and the body is posted
        // to CALL_END_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("flag", flag);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_END_URL, params, callback);
    }

    /**
     * sort_type is sent as given, with the logged-in uid.
     */
    public void getSortedList(String sort_type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("sort_type", sort_type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SORTED_LIST_URL, params, callback);
    }
    /**
     * Same shape as requestUserById: a caller-chosen url and a signed uid field.
     */
    public void postUserAction(String url, String userId, HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }

    /**
     * The logged-in uid is sent under "auid", not "uid", with page as a string.
     */
    public void getGrabOrderList(String page, HttpBusinessCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("auid", UserInfoMannager.instance.getUid());
        params.put("page", page);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.GRAB_LIST_URL, params, callback);
    }





    /**
     * Field mapping: indocId goes under "uid", posi under "posi" and pushId under "v". The
     * endpoint comes from the caller.
     */
    public void uploadPosition(String url,String posi, String indocId, String pushId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", indocId);
        params.put("posi", posi);
        params.put("v", pushId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }


    // 查询钱包
    public void queryCoinBalance(HttpBusinessCallback cb) {
        // Signed uid-only body posted to WALLET_INFO_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.WALLET_INFO_URL, params, cb);
    }

    /**
     * Only user_type is signed and posted. getTopics sends the same field to another URL, through
     * a cache.
     */
    public void getTopicRules(String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TOPIC_RULES_URL, params, callback);
    }



    /**
     * The logged-in uid goes under "auid" and the anchorId argument under "pubId".
     */
    public void grabOrder(String anchorId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("auid", UserInfoMannager.instance.getUid());
        params.put("pubId", anchorId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.GRAB_ORDER_URL, params, callback);
    }

    // 获取最近的聊天记录
    public void getCallHistory(HttpBusinessCallback cb) {
        // Signed uid-only body posted to CALL_HISTORY_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_HISTORY_URL, params, cb);
    }

    /**
     * Signed uid-only body posted to VIP_GOOGLE_INFO_URL.
     */
    public void getVipGoogleInfo(HttpBusinessCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.VIP_GOOGLE_INFO_URL, params, cb);
    }

    /**
     * tags is sent as one string, so the caller chooses its format.
     */
    public void createOrder(String tags, HttpBusinessCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("tags", tags);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CREATE_ORDER_URL, params, cb);
    }

    /**
     * Signed uid-only body posted to TOPIC_FREE_COUNT_URL.
     */
    public void getTopicFreeCount(HttpBusinessCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TOPIC_FREE_COUNT_URL, params, cb);
    }

    /**
     * The login token signs every request from now on; the uid travels in each request's fields.
     */
    public void setLoginInfo(String uid, String token) {
        // Maps that were already signed keep the "_sign" computed earlier. That includes the maps
        // captured by cache monitors built before this call, which reuse their old value.
        Md5.setSignKey(token);
    }

    // 获取好友列表
    public void getProfileDetail(HttpBusinessCallback cb) {
        // Signed uid-only body posted to PROFILE_DETAIL_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.PROFILE_DETAIL_URL, params, cb);
    }

    // 获取待处理的订单
    public void getVipState(HttpBusinessCallback callback) {
        // Signed uid-only body posted to VIP_STATE_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.VIP_STATE_URL, params, callback);
    }

    // 呼叫主播
    public void callAnchor(String callerId, String calledId, boolean isFromLiver, HttpBusinessCallback callback) {

        // The caller and callee both come from the caller: calledId goes under "auid" and callerId
        // under "uid". isFromLiver becomes "1" for true and "0" for false.
        HashMap<String, String> params = new HashMap<>();
        params.put("auid", calledId);
        params.put("uid", callerId);
        params.put("isFromLiver", isFromLiver ? "1" : "0");
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_ANCHOR_URL, params, callback);
    }

    /**
     * The level argument is sent under "anchorId". page is converted with String.valueOf, so page
     * 2 is sent as "2".
     */
    public void getAnchorFans(String level, int page, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("anchorId", level);
        params.put("page", String.valueOf(page));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ANCHOR_FANS_URL, params, callback);
    }

    /**
     * pubId is sent under "type" and commentId under "ids", both as given.
     */
    public void deleteItems(String pubId, String commentId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", pubId);
        params.put("ids", commentId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.DELETE_ITEMS_URL, params, callback);
    }

    /**
     * No uid is sent. phoneNum goes under "cellphone" and countryCode under "areaCode".
     */
    public void sendSmsCode(String phoneNum, String type, String countryCode, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone", phoneNum);
        params.put("type", type);
        params.put("areaCode", countryCode);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SEND_SMS_CODE_URL, params, callback);
    }

    /**
     * The finish argument is sent under "coins" to RECHARGE_COINS_URL.
     */
    public void exchangeDiamond(String finish, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("coins", finish);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.RECHARGE_COINS_URL, params, callback);
    }

    /**
     * Signed uid-only body posted to USER_COVER_URL.
     */
    public void getUserCover(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.USER_COVER_URL, params, callback);
    }

    /**
     * Like sendHeartbeat, it posts with a null callback, so the caller gets no hook on the
     * response.
     */
    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.LOGOUT_URL, params, null);
    }

    /**
     * params is built and signed once, before the monitor exists. Each time the monitor runs
     * request it posts this same map with the same "_sign".
     */
    public Observable<RqCode> getShareQrcode() {

        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);

        // 2 * 3600 gives 7200, passed in the slot that getProfileHomePage fills from its
        // cacheSeconds parameter. The strategy is FetchStrategy.Default, and the key is the fixed
        // text "getShareQrcode".
        return new HttpSpCacheVmMonitor<RqCode>(RqCode.class, 2 * 3600, FetchStrategy.Default,"getShareQrcode") {
            @Override
            public void request(HttpBusinessCallback callback) {
               // The HttpAction.this qualifier pins the call to this object's inherited post,
               // whatever members the anonymous monitor subclass has of its own.
               HttpAction.this.post(AppConfig.SHARE_QRCODE_URL, params, callback);
            }
        }.getData();
    }

    /**
     * Signed uid-only body posted to USER_STATUS_URL.
     */
    public void getUserStatus(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.USER_STATUS_URL, params, callback);
    }

    /**
     * type is always "video", and the logged-in uid is sent under both "uid" and "anchorId". page
     * goes through String.valueOf, so 3 becomes "3".
     */
    public void getVideoPage(int page, String targetUid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("targetUid", targetUid);
        params.put("type", "video");
        params.put("anchorId", UserInfoMannager.instance.getUid());
        params.put("page", String.valueOf(page));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.MEDIA_PAGE_URL, params, callback);
    }

    /**
     * checkMoneyVersion is always "1". The purchase token goes under "receipt" and the product id
     * under "google_id"; verifyGoogleSubscription sends inappSignature where this sends the order id.
     */
    public void verifyGooglePay(String googleId, String payAmount, String orderId, String receipt, HttpBusinessCallback callback) {
        // The uid comes from UserInfoMannager, not from the caller, and the signed body is posted
        // to GOOGLE_PURCHASE_URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("receipt", receipt);
        params.put("payAmount", payAmount);
        params.put("google_id", googleId);
        params.put("checkMoneyVersion", "1");
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("order_id", orderId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.GOOGLE_PURCHASE_URL, params, callback);
    }

    /**
     * Same field layout as verifyGooglePay apart from "inappSignature", posted to
     * GOOGLE_SUBSCRIPTION_URL.
     */
    public void verifyGoogleSubscription(String receipt, String payAmount, String googleId, String inappSignature, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("receipt", receipt);
        params.put("payAmount", payAmount);
        params.put("google_id", googleId);
        params.put("checkMoneyVersion", "1");
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("inappSignature", inappSignature);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.GOOGLE_SUBSCRIPTION_URL, params, callback);
    }

    /**
     * signText is sent under "sign", a separate key from the computed "_sign". Both audio and tabs
     * are turned into strings before signing.
     */
    public void submitAnchorProfile(String cover, String nickname, String province, String city, String age, String signText,
            NewAudioBean audio, List<Integer> tabs, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cover", cover);
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("nickname", nickname);
        params.put("province", province);
        params.put("city", city);
        params.put("age", age);
        params.put("sign", signText);
        // The audio bean is serialized with JsonUtil.toJson, so the signature covers its JSON
        // text.
        params.put("audio", JsonUtil.toJson(audio));
        // The tab ids are joined by StrUtil.join with a comma separator into the one "tab" field.
        params.put("tab", StrUtil.join(tabs, ","));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.ANCHOR_PROFILE_URL, params, callback);
    }

    /**
     * resourceId and resourceType are sent as given, with anchorId and the logged-in uid.
     */
    public void unlockResource(String anchorId, String resourceId, String resourceType, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("anchorId", anchorId);
        params.put("resourceType", resourceType);
        params.put("resourceId", resourceId);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.UNLOCK_RESOURCE_URL, params, callback);
    }

    /**
     * page is always sent. targetUid and lastId are optional.
     */
    public void getTimelineList(String targetUid, String page, String lastId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("page", page);
        // TextUtils.isEmpty covers both null and "", so an empty targetUid or lastId leaves its
        // key out of both the body and the signature.
        if (!TextUtils.isEmpty(targetUid)) {
            params.put("targetUid", targetUid);
        }
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TIMELINE_LIST_URL, params, callback);
    }

    /**
     * avatar, nickname, cellphone, smsId and smsCode are always put, even when null. province,
     * city, sex and age are skipped when empty.
     */
    public void registerUser(String avatar, String nickname, String sex, String province, String city, String age,
            String cellphone, String smsId, String smsCode, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        // Each optional field is checked on its own, so any mix of province, city, sex and age may
        // be sent. With all four empty, five fields are signed.
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        params.put("cellphone", cellphone);
        params.put("smsId", smsId);
        params.put("smsCode", smsCode);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.REGISTER_BY_PHONE_URL, params, callback);
    }

    /**
     * The key is spelled "isUseExperince" as the request expects it. A useExperience of true sends
     * "1" and false sends "0".
     */
    public void payCallMinute(String uid, String auid, String flag, boolean useExperience, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("flag", flag);
        params.put("isUseExperince", useExperience ? "1" : "0");
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_MINUTE_URL, params, callback);
    }

    /**
     * type is sent as given, with the logged-in uid, to TYPED_DATA_URL.
     */
    public void getTypedData(String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", type);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TYPED_DATA_URL, params, callback);
    }

    /**
     * The map is a raw HashMap, so its value types are not checked at compile time. Only name, uid
     * and "_sign" strings are put.
     */
    public void uploadFile(String name, String path, UIProgressRequestListener listener, HttpBusinessCallback callback) {
        HashMap params = new HashMap<>();
        params.put("name", name);
        params.put("uid", UserInfoMannager.instance.getUid());
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        // The lambda captures the signed map with name, path, listener and callback.
        // uploadWithProgress receives name and path separately from the form fields.
        MainThreadHelper.post(() -> uploadWithProgress(AppConfig.UPLOAD_FILE_URL, name, path, params, listener, callback));
    }

    /**
     * Only user_type is signed. The same map object is reused by every request the monitor makes.
     */
    public Observable<List<TopicModel>> getTopics(String userType) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_type", userType);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        // Java cannot write List<TopicModel>.class, so listType builds the list element type from
        // TopicModel.class. The key appends userType to TOPIC_LIST_URL, so each user type gets its
        // own key, and 3600L sits in the cache-seconds slot.
        return new HttpSpCacheVmMonitor<List<TopicModel>>(HttpVmMonitor.Companion.listType(TopicModel.class), 3600L,
                FetchStrategy.CacheAvailableIfNoNet, AppConfig.TOPIC_LIST_URL + userType) {
            @Override
            public void request(HttpBusinessCallback callback) {
                HttpAction.this.post(AppConfig.TOPIC_LIST_URL, params, callback);
            }
        }.getData();
    }

    /**
     * strategy and cacheSeconds come from the caller here, while the other monitor methods fix
     * them.
     */
    public Observable<AnchorInfo> getProfileHomePage(String targetUid, Boolean isNew, FetchStrategy strategy, int cacheSeconds) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("target_uid", targetUid);
        // A null isNew leaves "is_new" out. Otherwise Boolean.toString sends "true" or "false".
        if (isNew != null) {
            params.put("is_new", isNew.toString());
        }
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        // The key is "getProfileHomePage" followed by targetUid, so each profile gets its own key.
        return new HttpSpCacheVmMonitor<AnchorInfo>(AnchorInfo.class, cacheSeconds, strategy, "getProfileHomePage" + targetUid) {
            @Override
            public void request(HttpBusinessCallback callback) {
                HttpAction.this.post(AppConfig.PROFILE_HOME_PAGE_URL, params, callback);
            }
        }.getData();
    }

    /**
     * oversea becomes "1" or "0".
     */
    public void loginBySms(String account, String smsId, String smsCode, boolean oversea, HttpBusinessCallback callback) {
        // No uid is sent. account, smsId and smsCode are passed as given and then signed.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("smsId", smsId);
        params.put("smsCode", smsCode);
        params.put("oversea", oversea ? "1" : "0");
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SMS_LOGIN_URL, params, callback);
    }

    /**
     * The map is signed once. add only chooses the endpoint: true posts to RELATION_ADD_URL, false
     * to RELATION_REMOVE_URL.
     */
    public void setFollowState(String fromUid, String toUid, boolean add, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", fromUid);
        params.put("touid", toUid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        if (add) {
            post(AppConfig.RELATION_ADD_URL, params, callback);
        } else {
            post(AppConfig.RELATION_REMOVE_URL, params, callback);
        }
    }

    /**
     * Unlike the other cached calls, this one sends its request with get.
     */
    public Observable<CommentTags> getCommentTags(String userType) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_type", userType);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        FetchStrategy strategy = FetchStrategy.CacheAvailableIfNoNet;
        Class<CommentTags> tagsClass = CommentTags.class;
        String cacheKey = "getCommentTags" + userType;
        // 600L sits in the cache-seconds slot, the strategy is CacheAvailableIfNoNet, and the key
        // appends userType.
        return new HttpSpCacheVmMonitor<CommentTags>(tagsClass, 600L, strategy, cacheKey) {
            @Override
            public void request(HttpBusinessCallback callback) {
                HttpAction.this.get(AppConfig.COMMENT_TAGS_URL, params, callback);
            }
        }.getData();
    }

    /**
     * The same fromuid and touid body as followUser, posted to FRIEND_STATUS_URL.
     */
    public void queryFriendStatus(String fromUid, String toUid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromuid", fromUid);
        params.put("touid", toUid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.FRIEND_STATUS_URL, params, callback);
    }

    /**
     * Every field comes from the caller, none from UserInfoMannager. flag_id is put only when
     * flagId has text.
     */
    public void requestTopic(String userType, String uid, String auid, String isPay, String flagId, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", userType);
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("is_pay", isPay);
        if (!TextUtils.isEmpty(flagId)) {
            params.put("flag_id", flagId);
        }
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.TOPIC_REQUEST_URL, params, callback);
    }

    /**
     * Mirrors getVideoPage with type fixed to "photo". The logged-in uid again fills both "uid"
     * and "anchorId".
     */
    public void getPhotoPage(int page, String targetUid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("targetUid", targetUid);
        params.put("type", "photo");
        params.put("anchorId", UserInfoMannager.instance.getUid());
        params.put("page", String.valueOf(page));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.MEDIA_PAGE_URL, params, callback);
    }

    /**
     * No uid is sent. The phone, SMS code, codeId and new password are signed together.
     */
    public void resetPassword(String cellphone, String smsCode, String codeId, String password, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone", cellphone);
        params.put("smsCode", smsCode);
        params.put("codeId", codeId);
        params.put("password", password);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.RESET_PASSWORD_URL, params, callback);
    }

    /**
     * isPay becomes "1" or "0", and "name" is always "photo". The single file is uploaded under
     * the form name "photo" via upload, posted through MainThreadHelper.
     */
    public void uploadPhoto(String url, boolean isPay, String payAmount, String path, HttpBusinessCallback callback) {
        // payAmount is put even when null or empty, while uploadImages leaves it out when empty.
        HashMap params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("isPay", isPay ? "1" : "0");
        params.put("name", "photo");
        params.put("payAmount", payAmount);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        MainThreadHelper.post(() -> upload(url, "photo", path, params, callback));
    }

    public void uploadVideo(String url, boolean isPay, String payAmount, int duration, String videoPath, String coverPath,
            UIProgressRequestListener listener, HttpBusinessCallback callback) {
        HashMap params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        // "" + duration turns the int into text, so 30 becomes "30" before signing.
        params.put("time", "" + duration);
        params.put("name", "video");
        params.put("isPay", isPay ? "1" : "0");
        params.put("payAmount", payAmount);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        MainThreadHelper.post(() -> {
            // Capacity 2 holds at most the cover and the video. Each empty path is skipped, so the
            // upload may carry one file or none. Both parts use the form name "video". The cover
            // is typed JPEG and the video gets a type guessed from its path.
            ArrayList<HttpManager.InputFile> files = new ArrayList<>(2);
            if (!TextUtils.isEmpty(coverPath)) {
                files.add(new HttpManager.InputFile("video", coverPath, HttpManager.JPEG_MEDIA_TYPE));
            }
            if (!TextUtils.isEmpty(videoPath)) {
                files.add(new HttpManager.InputFile("video", videoPath, HttpManager.getMediaType(videoPath)));
            }
            // uploadFiles receives the listener, so progress is reported for the whole multipart
            // body, which holds at most two parts.
            uploadFiles(url, files, params, listener, callback);
        });
    }

    /**
     * Token-based overload of login. It sends referer, nickname, imei and wxtoken, signed, to the
     * caller's url.
     */
    public void login(String url, String referer, String wxToken, String nickname, String imei, int mode,
            HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("referer", referer);
        params.put("nickname", nickname);
        params.put("imei", imei);
        params.put("wxtoken", wxToken);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(url, params, callback);
    }

    /**
     * sex is always put, while province, city, referer and age are skipped when empty. The body is
     * posted to WECHAT_REGISTER_URL.
     */
    public void wechatRegister(String referer, String avatar, String nickname, String sex, String province, String city,
            String age, String wxToken, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("sex", sex);
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(referer)) {
            params.put("referer", referer);
        }
        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        params.put("wxtoken", wxToken);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.WECHAT_REGISTER_URL, params, callback);
    }

    /**
     * type comes from the caller, and no "anchorId" field is sent, unlike getVideoPage and
     * getPhotoPage.
     */
    public void getTargetMedia(String targetUid, int page, String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("type", type);
        params.put("targetUid", targetUid);
        params.put("page", String.valueOf(page));
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.MEDIA_PAGE_URL, params, callback);
    }

    /**
     * Preconditions: type and duration must be non-null, because equals is called on them. For
     * types "2" and "4", index 0 is the video and index 1 its cover, if one was made. For type "3",
     * only paths.get(0) is uploaded, so it needs at least one entry.
     */
    public void uploadImages(List<String> paths, String type, String content, String payAmount, String duration,
            String widthHeight, UIProgressRequestListener listener, HttpBusinessCallback callback) {
        HashMap params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("content", content);
        params.put("type", type);
        // types "2" and "4" upload a cover plus a video, the others photos
        if (!type.equals("2") && !type.equals("4")) {
            params.put("name", "photo");
        } else {
            params.put("name", "video");
        }
        // An empty payAmount leaves the key out entirely, rather than sending "".
        if (!TextUtils.isEmpty(payAmount)) {
            params.put("payAmount", payAmount);
        }
        // A duration of "0" sends no "time" field, while "15" sends time "15".
        if (!duration.equals("0")) {
            params.put("time", duration);
        }
        // widthHeight is always put, whatever the type, before signing.
        params.put("widthHeight", widthHeight);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        // Work on files starts only inside this lambda. The inner posts run the upload as a
        // further deferred step.
        MainThreadHelper.post(() -> {
            ArrayList<HttpManager.InputFile> files = new ArrayList<>();
            if (!type.equals("4") && !type.equals("2")) {
                for (String path : paths) {
                    // Each photo part uses the form name "photo" and a media type from
                    // getMediaType on its own path.
                    files.add(new HttpManager.InputFile("photo", path, HttpManager.getMediaType(path)));
                }
                // Type "3" uploads just the first path through upload. Other photo types
                // send every path as a "photo" part.
                if (type.equals("3")) {
                    MainThreadHelper.post(() -> upload(AppConfig.PUBLISH_TIMELINE_URL, "photo", paths.get(0), params, callback));
                } else {
                    MainThreadHelper.post(() -> uploadFiles(AppConfig.PUBLISH_TIMELINE_URL, files, params, listener, callback));
                }
            } else {
                // The caller lists the video, then its cover. The cover goes first with JPEG_MEDIA_TYPE,
                // then the video with a guessed type, both under "video". A cover that could not be
                // made is left out, as uploadVideo does.
                if (paths.size() > 1) {
                    // With paths ["v.mp4", "c.jpg"], the cover c.jpg is added first as JPEG, then
                    // v.mp4 with its guessed type. With only ["v.mp4"], just the video part is
                    // sent.
                    files.add(new HttpManager.InputFile("video", paths.get(1), HttpManager.JPEG_MEDIA_TYPE));
                }
                paths.size();
                // The video branch reads paths.get(0) with no size check, so an empty list throws
                // IndexOutOfBoundsException inside the posted lambda.
                files.add(new HttpManager.InputFile("video", paths.get(0), HttpManager.getMediaType(paths.get(0))));
                MainThreadHelper.post(() -> uploadFiles(AppConfig.PUBLISH_TIMELINE_URL, files, params, listener, callback));
            }
        });
    }

    /**
     * auid is sent as given, with the logged-in uid, to CAN_DATE_ORDER_URL.
     */
    public void checkCanDateOrder(String auid, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("auid", auid);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CAN_DATE_ORDER_URL, params, callback);
    }

    /**
     * pubId is sent under "pub_id". isFromLiver becomes "1" or "0", as in callAnchor.
     */
    public void reportCallStatus(String uid, String auid, String code, String pubId, boolean isFromLiver,
            HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("code", code);
        params.put("pub_id", pubId);
        params.put("isFromLiver", isFromLiver ? "1" : "0");
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.CALL_STATUS_URL, params, callback);
    }

    /**
     * All ten values are put as given, with none skipped when empty. signText goes under "sign",
     * which is separate from "_sign".
     */
    public void applyAnchor(String uid, String cardId, String cardName, String cellphone, String weixin, String photo,
            String cover, String signText, String tab, String audio, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cardid", cardId);
        params.put("cardname", cardName);
        params.put("cellphone", cellphone);
        params.put("weixin", weixin);
        params.put("photo", photo);
        params.put("cover", cover);
        params.put("sign", signText);
        params.put("tab", tab);
        params.put("audio", audio);
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.APPLY_ANCHOR_URL, params, callback);
    }

    /**
     * flag and level_id are always sent. level_tags and contents are put only when non-empty.
     */
    public void rateCall(String auid, String flag, String levelId, String levelTags, String contents,
            HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoMannager.instance.getUid());
        params.put("auid", auid);
        params.put("flag", flag);
        params.put("level_id", levelId);
        if (!TextUtils.isEmpty(levelTags)) {
            params.put("level_tags", levelTags);
        }
        if (!TextUtils.isEmpty(contents)) {
            params.put("contents", contents);
        }
        String sign = Md5.signParams(params);
        params.put("_sign", sign);
        post(AppConfig.SUBMIT_EVALUATION_URL, params, callback);
    }

    // Sent without the _sign parameter; the caller supplies its own "sign" value
    public void oneKeyLogin(String app, String appId, String accessToken, String telecom, String ts, String randoms,
            String signText, String version, String deviceSy, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", app);
        // The imei is read from the device with Utility.getImei(App.context) rather than passed in
        // by the caller.
        params.put("imei", Utility.getImei(App.context));
        params.put("appId", appId);
        params.put("accessToken", accessToken);
        params.put("telecom", telecom);
        params.put("ts", ts);
        params.put("randoms", randoms);
        params.put("sign", signText);
        params.put("version", version);
        params.put("deviceSy", deviceSy);
        // deviceSy is written to the log before the request is posted.
        LogUtil.log("devlog " + deviceSy);
        post(AppConfig.ONE_KEY_LOGIN_URL, params, callback);
    }
}
