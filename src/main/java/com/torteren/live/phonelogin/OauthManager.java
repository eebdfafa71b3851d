/*
 * Wraps the ShanYan one-key login flow behind a lazily created singleton. init passes the app key
 * and secret to the library and ignores its result. startOneKeyLogin requests READ_PHONE_STATE.
 * Once it is granted, it builds a themed config through ConfigUtils, installs it, and opens the
 * auth page, reporting open failures and login results through OauthCallBack. handleResult turns a
 * code-1000 JSON result into the eight fields given to onSuccess, and any other code or parse
 * error into onFailure.
 */
package com.torteren.live.phonelogin;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.json.JSONObject;

public class OauthManager {

  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance
   * to other threads once the field is non-null.
   */
  private static volatile OauthManager instance;

  public static OauthManager getInstance() {
    if (instance == null) {
      synchronized (OauthManager.class) {
        if (instance == null) {
          instance = new OauthManager();
        }
      }
    }
    return instance;
  }

  public void init(Context context, String key, String secret) {
    OneKeyLoginManager.getInstance().init(context, key, secret, new InitListener() {
      // The init code and message are dropped here, so callers get no signal from init.
      @Override public void onInitResult(int code, String result) {

      }
    });
  }

  public void startOneKeyLogin(final Context context,final int uiToken,final ConfigUtils.OtherLoginCallBack otherLoginCallBack,
                               final OauthCallBack oauthCallBack) {
    AndPermission.with(context)
      .permission(Manifest.permission.READ_PHONE_STATE)
      .onGranted(new Action() {
        // Runs only after the permission is granted; on denial the empty action below calls
        // neither callback, so the caller receives no result.
        @TargetApi(Build.VERSION_CODES.M) @Override public void onAction(List<String> permissions) {
          final ShanYanUIConfig shanYanUIConfig = ConfigUtils.buildUiConfig(context,uiToken,otherLoginCallBack);
          OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig);
          OneKeyLoginManager.getInstance().openLoginAuth(true, 10, new OpenLoginAuthListener() {
            @Override public void onOpenResult(int i, String s) {
                // Any open code other than 1000 goes to onFailure; 1000 produces no call here, and
                // the login outcome arrives later through the second listener.
                if (1000 != i) {
                    oauthCallBack.onFailure(i, s);
                }
            }
        }, new OneKeyLoginListener() {
            @Override public void onLoginResult(final int code, final String result) {
                handleResult(code,result,oauthCallBack);
            }
          });
        }
      })
      .onDenied(new Action() {
        @Override public void onAction(@NonNull List<String> permissions) {

        }
      })
      .start();
  }

  /**
   * Code 1000 marks success, as in the open check. Missing JSON keys become empty strings through
   * optString; only a result that cannot be parsed reaches the catch, which reports onFailure with
   * code 1000 and the exception text.
   */
  private void handleResult(int code,String result,OauthCallBack callBack) {
      if (code == 1000){
          try {
              JSONObject jsonObject = new JSONObject(result);
              String appId = jsonObject.optString("appId");
              String accessToken = jsonObject.optString("accessToken");
              String telecom = jsonObject.optString("telecom");
              String timestamp = jsonObject.optString("timestamp");
              String randoms = jsonObject.optString("randoms");
              String version = jsonObject.optString("version");
              String sign = jsonObject.optString("sign");
              String device = jsonObject.optString("device");
              if (callBack != null){
                  // Argument order differs from the read order: sign is passed before version, and
                  // the telecom value fills the gateway parameter.
                  callBack.onSuccess(appId,accessToken,telecom,timestamp,randoms,sign,version,device);
              }
          } catch (Exception e) {
              e.printStackTrace();
              if (callBack != null){
                  callBack.onFailure(code,e.toString());
              }
          }
      } else {
          if (callBack != null){
              callBack.onFailure(code,result);
          }
      }
  }

  /**
   * Receives either a failure code with its message, or the eight login fields parsed by
   * handleResult.
   */
  public interface OauthCallBack{
      void onFailure(int code,String msg);
      void onSuccess(String appId,String accessToken,String gateway,String timestamp,String randoms,String sign,String version,String device);
  }

  /**
   * Private, so the only instance comes from getInstance.
   */
  private OauthManager(){}

}
