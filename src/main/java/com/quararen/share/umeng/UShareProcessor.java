/*
 * Each call maps the app's Platform to Umeng's SHARE_MEDIA through toMedia and hands the work to
 * UMShareAPI for the activity, or to a ShareAction. Authorisation results pass through toUmeng,
 * which copies Umeng's result map into a ULoginBean. share builds one ShareAction whose callback
 * forwards each event with the original Platform.
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.content.Context;

import com.quararen.share.IShareProcessor;
import com.quararen.share.Platform;
import com.quararen.share.ShareConfig;
import com.quararen.share.UAuthListener;
import com.quararen.share.ULoginBean;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Map;

/**
 * UShare's back end on the Umeng share SDK, loaded by UShare through Class.forName. A cancelled
 * authorisation is reported as onError with code CANCELLED.
 */
public class UShareProcessor implements IShareProcessor {
    /**
     * Passed as the code to UAuthListener.onError on cancel; other errors pass Umeng's action
     * value there instead.
     */
    public static final int CANCELLED = -2;

    @Override
    public void init(Context context, ShareConfig shareConfig, boolean isDebug) {
        // The processor keeps no state: every call goes through UMShareAPI or ShareAction.
    }

    @Override
    public boolean isInstalled(Activity activity, Platform platform) {
        return UMShareAPI.get(activity).isInstall(activity, toMedia(platform));
    }

    @Override
    public void authorize(Activity activity, Platform platform, UAuthListener listener) {
        // authorize, getUserInfo and deleteAuth share the toUmeng mapping, so each delivers a
        // ULoginBean built from whatever keys Umeng's map holds.
        UMShareAPI.get(activity).doOauthVerify(activity, toMedia(platform), toUmeng(listener));
    }

    @Override
    public void getUserInfo(Activity activity, Platform platform, UAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, toMedia(platform), toUmeng(listener));
    }

    @Override
    public void deleteAuth(Activity activity, Platform platform, UAuthListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, toMedia(platform), toUmeng(listener));
    }

    /**
     * A File payload is shared as an image; the text and target URL go along as text.
     */
    @Override
    public void share(Activity activity, UShareEntity shareEntity, UShareListener listener) {
        // Captured so each callback below reports the app's Platform and not Umeng's media value.
        Platform platform = shareEntity.getPlatform();
        ShareAction action = new ShareAction(activity).setPlatform(toMedia(platform));
        // Only a File payload adds media; any other payload adds nothing.
        if (shareEntity.getPayload() instanceof File) {
            action.withMedia(new UMImage(activity, (File) shareEntity.getPayload()));
        }
        if (shareEntity.getText() != null || shareEntity.getTargetUrl() != null) {
            // Text "T" with URL "U" gives "T U"; the URL alone gives " U", with a leading space;
            // the text alone gives "T".
            action.withText((shareEntity.getText() == null ? "" : shareEntity.getText())
                    + (shareEntity.getTargetUrl() == null ? "" : " " + shareEntity.getTargetUrl()));
        }
        // The listener may be null, so each forwarded event checks it first.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (listener != null) listener.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (listener != null) listener.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (listener != null) listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (listener != null) listener.onCancel(platform);
            }
        }).share();
    }

    /**
     * With six Platform values, Line is the one that reaches the default branch.
     */
    private static SHARE_MEDIA toMedia(Platform platform) {
        switch (platform) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case Wechat:
                return SHARE_MEDIA.WEIXIN;
            case Wechat_Circle:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case Facebook:
                return SHARE_MEDIA.FACEBOOK;
            case Twitter:
                return SHARE_MEDIA.TWITTER;
            default:
                return SHARE_MEDIA.LINE;
        }
    }

    private static UMAuthListener toUmeng(UAuthListener listener) {
        return new UMAuthListener() {
            // The start of authorisation is not forwarded.
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (listener == null) return;
                ULoginBean bean = new ULoginBean();
                bean.uid = value(data, "uid");
                bean.unionid = value(data, "unionid");
                bean.name = value(data, "name");
                // Umeng's keys are renamed here: iconurl goes to headimgurl, gender to sex and
                // accessToken to extra; info keeps its empty default.
                bean.headimgurl = value(data, "iconurl");
                bean.sex = value(data, "gender");
                bean.extra = value(data, "accessToken");
                listener.onSuccess(bean);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // A null message arrives as the text "null", through String.valueOf.
                if (listener != null) listener.onError(action, String.valueOf(t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (listener != null) listener.onError(CANCELLED, "cancelled");
            }
        };
    }

    /**
     * A missing key gives "", so that bean field keeps its empty default.
     */
    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
