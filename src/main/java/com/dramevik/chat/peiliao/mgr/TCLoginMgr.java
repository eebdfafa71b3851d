/*
 * Wraps IM SDK login and logout around the app's own account flow. login shows a loading dialog
 * over the current activity and signs in with the given id and signature. On success it uploads
 * the stored push token for recognised device makers, then calls back. reLogin fetches fresh
 * credentials from the server, stores them in UserInfoMannager and feeds them into login on the
 * main thread; TCIMInitMgr calls it when the signature expires. The holder class creates the
 * instance lazily.
 */
package com.dramevik.chat.peiliao.mgr;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.activity.base.TCConstants;
import com.dramevik.chat.application.App;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.model.ChatLoginModel;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.SharedPreferencesTool;
import com.dramevik.chat.view.LoadingDialog;
import com.quararen.json.JsonUtil;
import com.quararen.ut.MainThreadHelper;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

import java.util.Locale;

public class TCLoginMgr {
    private static final String TAG = "TCLoginMgr";
    private TIMManager timManager = TIMManager.getInstance();


    /**
     * The instance is built on the first getInstance call, and class initialisation guarantees it
     * is created once.
     */
    private static class TCLoginMgrHolder {
        private static TCLoginMgr instance = new TCLoginMgr();
    }

    public static TCLoginMgr getInstance() {
        return TCLoginMgrHolder.instance;
    }

    //登出。用于切换账号
    public void logout2() {
        // Success is only logged and errors are dropped. The app's stored user state is not
        // cleared here.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "IMLogout succ !");

            }

            @Override
            public void onError(int code, String s) {


            }
        });
    }

    public void login(@NonNull String userId, @NonNull String userSig, final TCLoginCallback loginCallback) {
        // With no activity on screen the dialog is skipped, but dismiss is still called on both
        // outcomes.
        final Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null)
            LoadingDialog.getInstance().showLoading(activity);
        TIMManager.getInstance().login(
                userId,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LoadingDialog.getInstance().dismiss();
                        if (loginCallback != null) {
                            loginCallback.onError3(code, desc);
                        }
                        Log.d("TIMManager", "login failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LoadingDialog.getInstance().dismiss();
                        // The upload's result goes only to the debug log. loginCallback reports
                        // the IM login alone.
                        String pushToken = SharedPreferencesTool.getString(App.context, "PushMessageReceiver", "PushToken");
                        uploadOfflinePushToken(pushToken);
                        if (loginCallback != null) {
                            loginCallback.onSuccess();
                        }
                    }
                });
    }

    public void reLogin() {
        HttpAction.getInstance().autoLogin(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String info) {
                super.onSuccess(info);

                // An unparseable response or empty data ends the renewal silently, leaving the
                // expired signature in place.
                CommonParseModel model = JsonUtil.fromJson(info, new TypeToken<CommonParseModel<ChatLoginModel>>() {
                }.getType());
                if (model == null || model.data == null) {
                    return;
                }
                // Storing the new login and calling login are posted together to the main thread,
                // so UserInfoMannager holds the new uid and sig before the SDK login starts. The
                // null callback means failures show only in the log.
                MainThreadHelper.post(() -> {
                    UserInfoMannager.instance.login((ChatLoginModel) model.data);
                    login(((ChatLoginModel) model.data).getUid(), ((ChatLoginModel) model.data).getSig(), null);
                });
            }

        });
    }

    private void uploadOfflinePushToken(String pushToken) {
        boolean openOfflinePush = false;
        TIMOfflinePushToken token = null;
        // The manufacturer is lowercased with the English locale before the substring checks, so
        // matching does not depend on the device language. Four maker names each get a token with
        // their own business id constant, and any other maker sends nothing.
        String manuf = Build.MANUFACTURER;
        if (manuf.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            openOfflinePush = true;
            token = new TIMOfflinePushToken(TCConstants.debugPortA, pushToken);
        } else if (manuf.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            openOfflinePush = true;
            token = new TIMOfflinePushToken(TCConstants.debugPortB, pushToken);
        } else if (manuf.toLowerCase(Locale.ENGLISH).contains("vivo")) {
            openOfflinePush = true;
            token = new TIMOfflinePushToken(TCConstants.debugPortD, pushToken);
        } else if (manuf.toLowerCase(Locale.ENGLISH).contains("meizu")) {
            openOfflinePush = true;
            token = new TIMOfflinePushToken(TCConstants.debugPortE, pushToken);
        }

        // Results are only logged, and a failed upload is not retried.
        if (openOfflinePush) {
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    DebugLogs.debug("----->" + i + "=====>" + s);
                }

                @Override
                public void onSuccess() {
                    DebugLogs.debug("----->onSuccess-->" + pushToken);
                }
            });
        }
    }

    public interface TCLoginCallback {
        /**
         * Receives the SDK's error code and description unchanged.
         */
        void onError3(int code, String desc);

        void onSuccess();
    }
}
