/*
 * Sets up the IM SDK and fans its events out to the app's managers. init2 initialises the SDK only
 * in the main process. It then installs a user config that broadcasts forced logout, re-logs in
 * when the signature expires and relays connection events to the static listener list. Last,
 * registerMessageListener adds one process-wide message listener. That listener offers each batch
 * to TCPeiLiaoMgr first and passes it to the group-system, chat-room and private-chat managers
 * only when TCPeiLiaoMgr returns false.
 */
package com.dramevik.chat.peiliao.mgr;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.utils.DebugLogs;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.List;

public class TCIMInitMgr {
    /**
     * Shared by all callers. Adding the same listener twice makes it notified twice, and remove
     * drops only one occurrence.
     */
    private static List<TIMConnListener> listeners = new ArrayList<>();
    public static void removeConnListener(TIMConnListener listener){
        listeners.remove(listener);
    }
    public static void addConnListener(TIMConnListener listener){
        listeners.add(listener);
    }

    /**
     * Static, so it lasts for the life of the process; it is set before addMessageListener runs.
     */
    private static boolean messageListenerAdded;
    private static void  registerMessageListener(){
        if (messageListenerAdded) {
            return;
        }
        messageListenerAdded = true;
        TIMManager.getInstance().addMessageListener(list -> {
            // A true return from TCPeiLiaoMgr consumes the batch, and the other three managers
            // then never see it. The lambda returns false either way.
            if(!TCPeiLiaoMgr.getInstance().onNewMessages(list)) {
                TCGroupSystemMgr.getInstance().onNewMessages(list);
                TCChatRoomMgr.getInstance().onNewMessages(list);
                TCPrivateChatMgr.getInstance().onNewMessages(list);
            }
            return false;
        });
    }

    public static void init2(Context context, final boolean isShow) {
        // Other processes skip SDK init but still install the user config below.
        if (SessionWrapper.isMainProcess(context.getApplicationContext())) {
            TIMSdkConfig config = new TIMSdkConfig(AppConfig.IM_SDK_APP_ID)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(TIMIntManager.getInstance().getLogPath());
            TIMManager.getInstance().init(context.getApplicationContext(), config);
        }
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        // A forced offline becomes a local EXIT_APP broadcast, which reaches only
                        // receivers registered with LocalBroadcastManager in this process.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EXIT_APP"));
                    }

                    @Override
                    public void onUserSigExpired() {
                        // With no stored login there is nothing to renew, so an expired signature
                        // is left alone.
                        if (UserInfoMannager.instance.getLoginModel() != null) {
                            // The stored sig is the expired one: a fresh one is fetched first.
                            TCLoginMgr.getInstance().reLogin();
                        }
                    }
                }).setConnectionListener(new TIMConnListener(){

                    @Override
                    public void onConnected() {
                        // Connection events reach listeners in the order they were added.
                        for(TIMConnListener listener : listeners){
                            listener.onConnected();
                        }
                    }
                    @Override
                    public void onDisconnected(int code, String desc) {
                        for(TIMConnListener listener : listeners){
                            listener.onDisconnected(code,desc);
                        }
                    }
                    @Override
                    public void onWifiNeedAuth(String name) {
                        for(TIMConnListener listener : listeners){
                            listener.onWifiNeedAuth(name);
                        }
                    }

                }).setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> list) {

                    }
                });
        // Wraps userConfig in a copy with read receipts enabled, and that copy is the one handed
        // to the SDK.
        TIMUserConfig config = new TIMUserConfig(userConfig)
                .enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(config);
        DebugLogs.info("IM 版本 "+ TIMManager.getInstance().getVersion());
        // The message listener is added once per process, however often init2 runs.
        registerMessageListener();

    }

}
