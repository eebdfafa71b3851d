/*
 * Common base for the app's activities. In onCreate it registers itself with AppManager, builds a
 * handler on the creating thread and a second handler on a HandlerThread named after the subclass,
 * and applies a light status bar unless isFull is overridden to return false. onDestroy
 * unregisters it and tears all of these down. While resumed, it is the TCGroupSystemMgr listener:
 * official messages increment the unread count, and order-grabbed notices may open a dialog. It
 * also reports resume and pause to analytics and, after a VIP purchase, reloads the user info and
 * posts VipBuyEvent.
 */
package com.dramevik.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppUtil;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.dialog.OrderGrabedDialog;
import com.dramevik.chat.peiliao.event.VipBuyEvent;
import com.dramevik.chat.peiliao.mgr.RoomManager;
import com.dramevik.chat.peiliao.mgr.TCGroupSystemMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.UserInfo;
import com.dramevik.chat.peiliao.order.OrderWatingActivity;
import com.dramevik.chat.peiliao.order.ViewerOrderListActivity;
import com.dramevik.chat.utils.Handler.CommonDoHandler;
import com.dramevik.chat.utils.Handler.CommonHandler;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.OfficialMegUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@SuppressLint("Registered")
@NBSInstrumented
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, CommonDoHandler, TCGroupSystemMgr.TCGroupSystemListener {

   

    /**
     * uiHandler is built without a looper argument in onCreate, and backgroundHandler on the
     * looper of handlerThread; both are nulled in onDestroy, so later callbacks must check them
     * for null.
     */
    protected CommonHandler<BaseActivity> uiHandler;
    protected CommonHandler<BaseActivity> backgroundHandler;
    protected Context mContext;
    protected HttpAction httpAction;
    private HandlerThread handlerThread;


    private void init() {
        uiHandler = new CommonHandler<>(this);

        // The thread is named after the concrete subclass, so each activity instance gets its own
        // background thread, which onDestroy quits.
        handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        backgroundHandler = new CommonHandler<BaseActivity>(this, handlerThread.getLooper());
           }

    /**
     * 清楚沉浸式
     */
    public void clearState() {
        // Undoes hideState: on API 21 and up it clears the translucent status and
        // system-bar-background flags; below that it leaves fullscreen. The four lock-screen and
        // screen-on flags are cleared in both cases.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * On API 21 and up it draws the status bar in the given colour behind a full-screen layout;
     * below that it switches to fullscreen. It then adds flags to show over the keyguard, dismiss
     * it, turn the screen on and keep it on, which clearState removes again.
     */
    protected void hideState(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns true here, so onCreate applies setNoStatusBarBlack unless a subclass overrides this
     * to return false.
     */
    public boolean isFull() {
        return true;
    }


    @Override
    public void doHandler(Message msg) {
    }

    @Override
    public void onReceiveOfficeMsg(String msg) {
        OfficialMegUtil.incrementUnread();
    }

    @Override
    public void onReceiveWarning(String msg, String att) {

    }

    @Override
    public void onReceiveOrderMsg() {

    }

    private OrderGrabedDialog grabedDialog;


    @Override
    public void onReceiveOrderGrabed(final String nickname, String uid, JSONArray obj) {
        // Nothing is shown once this activity is no longer alive.
        if (!Utility.isActivityAlive(this)) return;
        // The notice is suppressed while in a room and on the two order screens themselves.
        if (!RoomManager.INSTANCE.isInRoom() && !(this instanceof OrderWatingActivity) && !(this instanceof ViewerOrderListActivity)) {
            // The dialog is created once per activity and reused; its listener is set again on
            // each notice.
            if (grabedDialog == null) {
                grabedDialog = new OrderGrabedDialog(mContext);
            }
            grabedDialog.setGrabDialogListener(new OrderGrabedDialog.grabDialogListener() {
                @Override
                public void onGoSee() {
                    ViewerOrderListActivity.start(mContext);
                }
            });
            grabedDialog.showGrabInfo(uid, nickname, obj);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFull()) setNoStatusBarBlack();
        httpAction = HttpAction.getInstance();
        AppManager.getInstance().pushActivity(this);
        init();
        // mContext is set after init; the grabbed-order dialog reads it, and that callback arrives
        // only while resumed, after onCreate has returned.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // AppUtil.releaseActivity runs before super.onDestroy, and the AppManager pop runs after
        // it.
        AppUtil.releaseActivity(this);
        super.onDestroy();
        AppManager.getInstance().popActivity(this);
        // Queued messages and callbacks are dropped before the handlers are nulled, so nothing
        // pending runs against the destroyed activity.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }
        if (handlerThread != null) {
            // Quitting ends the background looper; anything still queued on it is discarded.
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The listener is held only between onResume and onPause, so only the foreground activity
        // receives group-system callbacks.
        TCGroupSystemMgr.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCGroupSystemMgr.getInstance().setListener(null);
    }

  

    protected void setNoStatusBarBlack() {
        // Light status-bar icons need API 23; below that the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected void showToast(String content) {
        ToastUtils.show(this, content);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBuyVipSuccess() {
        HttpAction.getInstance().getUserInfo(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String info) {
                super.onSuccess(info);
                // The response is parsed as CommonParseModel<UserInfo>, and data is stored only
                // when HttpFunction.isSuccess accepts the code.
                CommonParseModel model = JsonUtil.fromJson(info, new TypeToken<CommonParseModel<UserInfo>>() {
                }.getType());
                if (model != null && HttpFunction.isSuccess(model.code)) {
                    // A null uiHandler means onDestroy has already run, so the user-info update
                    // and the event are skipped.
                    if (uiHandler != null) {
                        UserInfoMannager.instance.setUserInfo((UserInfo) model.data);
                        EventBus.getDefault().post(new VipBuyEvent());
                    }
                }
            }
        });

    }
}
