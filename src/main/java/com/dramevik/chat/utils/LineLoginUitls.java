package com.dramevik.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.quararen.share.UAuthListener;
import com.quararen.share.ULoginBean;

/**
 * LINE sign-in: opens LINE's login screen and reports its result as a ULoginBean, like the other
 * platforms' sign-ins.
 */
public class LineLoginUitls {

    /**
     * The app's LINE login channel (the real id is not in the source).
     */
    private static final String CHANNEL_ID = "0000000000";
    private static final int REQUEST_CODE = 7701;

    public static void startLogin(Activity activity) {
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, CHANNEL_ID), REQUEST_CODE);
    }

    /**
     * Takes every activity result and handles only LINE's: the user's id, name and picture on
     * success, otherwise an error with the result code's name (cancelled included).
     */
    public static void handleLoginResult(int requestCode, int resultCode, Intent data, UAuthListener listener) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() != LineApiResponseCode.SUCCESS || result.getLineProfile() == null) {
            listener.onError(result.getResponseCode().ordinal(), result.getResponseCode().name());
            return;
        }
        LineProfile profile = result.getLineProfile();
        ULoginBean bean = new ULoginBean();
        bean.uid = profile.getUserId();
        bean.name = profile.getDisplayName() == null ? "" : profile.getDisplayName();
        bean.headimgurl = profile.getPictureUrl() == null ? "" : profile.getPictureUrl().toString();
        listener.onSuccess(bean);
    }
}
