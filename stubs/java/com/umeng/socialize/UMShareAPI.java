// Stand-in for Umeng share/auth (com.umeng.socialize): UMShareAPI. Every authorisation is cancelled by the user, unless a test sets one.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Platform apps count as installed; callbacks run on the main thread. */
public class UMShareAPI {
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> testAuthorisation;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Test hook: the user grants the next authorisation (any platform) with this account; the data
     * carries uid, openid, unionid, accessToken, name and iconurl.
     */
    public static synchronized void setTestAuthorisation(String uid, String accessToken, String name, String iconUrl) {
        testAuthorisation = new HashMap<>();
        testAuthorisation.put("uid", uid);
        testAuthorisation.put("openid", uid);
        testAuthorisation.put("unionid", uid);
        testAuthorisation.put("accessToken", accessToken);
        testAuthorisation.put("name", name);
        testAuthorisation.put("iconurl", iconUrl);
    }

    /** Authorisation pages finish at once in the stand-in, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorise(platform, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorise(platform, ACTION_GET_PROFILE, listener);
    }

    /** Forgets the local authorisation; there is nothing to refuse. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    private void authorise(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        Map<String, String> granted;
        synchronized (UMShareAPI.class) {
            granted = testAuthorisation;
            testAuthorisation = null;
        }
        main.post(() -> {
            listener.onStart(platform);
            if (granted == null) listener.onCancel(platform, action);
            else listener.onComplete(platform, action, granted);
        });
    }
}
