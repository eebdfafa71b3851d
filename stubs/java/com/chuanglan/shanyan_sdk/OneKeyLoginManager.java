// Stand-in for the Shanyan one-key (carrier) login SDK: OneKeyLoginManager. The user cancels, unless a test sets a token.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCELLED = 1011;
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private static String testAccessToken;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId = "";
    private ShanYanUIConfig uiConfig;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /** Test hook: the next login on the auth page succeeds with this carrier access token. */
    public static synchronized void setTestAccessToken(String accessToken) {
        testAccessToken = accessToken;
    }

    /**
     * Context and appKey are ignored and success is posted at once; the real SDK first initialises
     * against its service.
     */
    public void init(Context context, String appId, String appKey, InitListener listener) {
        this.appId = appId;
        main.post(() -> listener.onInitResult(CODE_SUCCESS, "init ok"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    /** Opens the auth page; the login result follows: cancelled, or the test's token as the result JSON. */
    public void openLoginAuth(boolean finishOnLogin, int timeoutSeconds, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String token;
        synchronized (OneKeyLoginManager.class) {
            token = testAccessToken;
            testAccessToken = null;
        }
        main.post(() -> {
            openListener.onOpenResult(CODE_SUCCESS, "auth page opened");
            if (token == null) {
                loginListener.onLoginResult(CODE_CANCELLED, "cancelled");
                return;
            }
            try {
                JSONObject result = new JSONObject().put("appId", appId).put("accessToken", token).put("telecom", "")
                        .put("timestamp", String.valueOf(System.currentTimeMillis())).put("randoms", UUID.randomUUID().toString())
                        .put("version", "").put("sign", "").put("device", "");
                loginListener.onLoginResult(CODE_SUCCESS, result.toString());
            } catch (JSONException e) {
                loginListener.onLoginResult(CODE_CANCELLED, e.toString());
            }
        });
    }
}
