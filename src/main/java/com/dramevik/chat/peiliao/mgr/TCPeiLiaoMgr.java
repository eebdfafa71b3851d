/*
 * Carries call signalling between the IM SDK and registered TCPeiLiaoListener objects. Outgoing
 * commands become JSON text built by MessageUtil.buildMessageJson from a numeric action code and
 * an optional JSON param, sent over a C2C conversation. Offline push is enabled only for the 10007
 * invite. Incoming C2C text from other users reaches onNewMessages, which parses an IMMessageBean,
 * routes the action code to a notify method, then removes the message locally and marks it read. A
 * 10007 invite passes a network-clock check, a scan of recent history for a 10012 from the same
 * sender, and the screening in onCallIncoming before any listener sees it.
 */
package com.dramevik.chat.peiliao.mgr;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.helper.AppLifecycleHandler;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.peiliao.SoundPlayer;
import com.dramevik.chat.peiliao.model.IMMessageBean;
import com.dramevik.chat.peiliao.model.IMUserExtra;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 管理 TCPeiLiaoListener 和底层的事件交互，需要监听陪聊事件的需要注册 监听对象和事件就可以，详细事件的监听参考 {@link TCPeiLiaoListener}
 */

@NBSInstrumented
public class TCPeiLiaoMgr implements TIMMessageListener {

    /**
     * Single shared object, created by the first getInstance call.
     */
    private static TCPeiLiaoMgr instance;

    /* 监听类的容器 */
    private List<TCPeiLiaoListener> listeners = null;

    /**
     * SDK manager that sendToConversation uses to look up the C2C conversation with the target
     * user.
     */
    private TIMManager timManager;

    private TCPeiLiaoMgr() {
        timManager = TIMManager.getInstance();
        // A copy-on-write list lets listeners register or unregister while a notify loop is
        // running, because each loop walks a snapshot.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Every call takes the class lock, so the first caller creates the object and callers on any
     * thread get the same one.
     */
    public static TCPeiLiaoMgr getInstance() {
        synchronized (TCPeiLiaoMgr.class) {
            if (instance == null) {
                instance = new TCPeiLiaoMgr();
            }
            return instance;
        }
    }

    /**
     * Checked when a 10007 invite arrives: below API 18 the invite is rejected with code "2006" or
     * "1006" instead of entering the incoming-call flow.
     */
    private static boolean isJellyBeanMr2OrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    }


    /**
     * Runs for action 10017 after a 500 ms main-thread delay. Like every notify method, it offers
     * the event to listeners in registration order and stops at the first that returns true, so
     * later listeners never see it.
     */
    private void notifyChatStarted(String liverUserId) {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isOnlineUser(liverUserId)) {
                break;
            }
        }
    }

    /**
     * Runs for 10011 with the reason read from the param JSON, or an empty string when the param
     * is empty.
     */
    private void notifyChatEnded(String liverUserId, String reason) {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isOnlineUserInRoom(liverUserId, reason)) {
                break;
            }
        }
    }

    /**
     * Runs for 10021, the code sendChatStop sends; no payload is passed on.
     */
    private void notifyChatResumed() {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isOnline()) {
                break;
            }
        }
    }

    /**
     * Runs for 10020, the code sendChatPause sends.
     */
    private void notifyChatPaused() {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isBusy()) {
                break;
            }
        }
    }

    /**
     * Runs for 10009, sent by sendRejectMessage and sendRejectAndNotify, with their reason.
     */
    private void notifyCallDeclined(String anchorUid, String reason) {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isAvailableUserInRoom(anchorUid, reason)) {
                break;
            }
        }
    }

    /**
     * Runs for 10010, sent by sendDeclineMessage, with its reason.
     */
    private void notifyCallRejected(String anchorUid, String reason) {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isBusyUserInRoom(anchorUid, reason)) {
                break;
            }
        }
    }

    /**
     * Runs for 10012, sent by sendCallEnd. The shared SoundPlayer stops before any listener is
     * asked, even when no listener claims the event.
     */
    private void notifyCallEnded(String anchorUserId) {
        SoundPlayer.getInstance().stop();
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isBusyUser(anchorUserId)) {
                break;
            }
        }
    }

    /**
     * Runs for 10022, sent by sendFlagMessage; the flagId in that payload is not read on this
     * path.
     */
    private void notifyChatFinished() {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isAvailable()) {
                break;
            }
        }
    }

    /**
     * Adding a listener that is already registered does nothing, so each listener is offered an
     * event at most once. Removing one that is not registered also does nothing.
     */
    public void registerListener(TCPeiLiaoListener listener, boolean isRegister) {
        if (isRegister) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * Sends 10007 with {"isLiver", "pub_id"} and hands the SDK result to the callback. If building
     * the JSON throws, nothing is sent and the callback is never called.
     */
    public void sendCallInvite(String liverUserId, boolean isLiver, String lianMaiUid, BaseImCall callback) {
        try {

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("isLiver", isLiver);
            jsonObject.put("pub_id", lianMaiUid);
            sendCommandWithCallback(liverUserId, 10007, NBSJSONObjectInstrumentation.toString(jsonObject), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 10021 with an empty param; the receiver dispatches it to notifyChatResumed.
     */
    public void sendChatStop(String liverUserId) {
        sendCommand(liverUserId, 10021, "");
    }

    /**
     * Sends 10020 with an empty param; the receiver dispatches it to notifyChatPaused.
     */
    public void sendChatPause(String liverUserId) {
        sendCommand(liverUserId, 10020, "");
    }

    /**
     * Sends 10017; the receiver notifies listeners 500 ms after the message arrives.
     */
    public void sendStartMessage(String liverUserId) {
        sendCommand(liverUserId, 10017, "");
    }

    /**
     * The payload carries only the reason; the isLiver argument does not reach the message.
     */
    public void sendRejectMessage(String liverUid, String reason, boolean isLiver) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("reason", reason);
            sendCommand(liverUid, 10009, NBSJSONObjectInstrumentation.toString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the same 10009 message as sendRejectMessage, then reports call status when is1v1 is
     * true. The first two uid arguments depend on isLiver. For local uid A and remote B, isLiver
     * true gives (A, B) and false gives (B, A). lianMaiId goes third, with an empty fourth
     * argument.
     */
    public void sendRejectAndNotify(String liverUid, String reason, boolean isLiver, boolean is1v1, String lianMaiId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("reason", reason);
            sendCommand(liverUid, 10009, NBSJSONObjectInstrumentation.toString(obj));
            if (is1v1) {
                HttpAction.getInstance().reportCallStatus(isLiver ? UserInfoMannager.instance.getUid() : liverUid, !isLiver ? UserInfoMannager.instance.getUid() : liverUid, lianMaiId, "", isLiver, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 10022 without a callback; the receiver runs notifyChatFinished.
     */
    public void sendFlagMessage(String liverUid, String flag) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("flagId", flag);
            sendCommand(liverUid, 10022, NBSJSONObjectInstrumentation.toString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 10008, which the receiver routes to notifyIncomingCall with the flagId. The callback
     * gets the send result.
     */
    public void sendFlagMessageWithCallback(String liverUid, String flag, BaseImCall callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("flagId", flag);
            sendCommandWithCallback(liverUid, 10008, NBSJSONObjectInstrumentation.toString(obj), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 10010 with a reason; the receiver runs notifyCallRejected.
     */
    public void sendDeclineMessage(String liverUid, String reason) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("reason", reason);
            sendCommand(liverUid, 10010, NBSJSONObjectInstrumentation.toString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 10012 with an empty param; the receiver stops its sound and runs notifyCallEnded. A
     * recent 10012 also suppresses a new invite from this sender in hasRecentCancelRecord.
     */
    public void sendCallEnd(String liverUid) {
        sendCommand(liverUid, 10012, "");
    }

    /**
     * Sends 10011 with a reason; the receiver runs notifyChatEnded.
     */
    public void sendChatEndedByAudience(String anchorId, String reason) {
        DebugLogs.debug("观众发送结束陪聊消息");

        try {
            JSONObject obj = new JSONObject();
            obj.put("reason", reason);
            sendCommand(anchorId, 10011, NBSJSONObjectInstrumentation.toString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends without a caller callback, so the outcome is only logged. Error code 6013 re-runs
     * TCIMInitMgr.init2 and shows the restart tip, 6200 shows the network tip, and any other code
     * is only logged.
     */
    private void sendCommand(final String userId, final int cmd, final String msgContent) {

        sendCommandMessage(userId, cmd, msgContent, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (code == 6013) {
                    TCIMInitMgr.init2(App.getInstance().getApplicationContext(), true);
                    ToastUtils.show(App.context, R.string.tip_message_send_failed_restart_app);
                } else if (code == 6200) {
                    ToastUtils.show(App.context, R.string.tip_net_exception_check_net_please);
                }
                DebugLogs.error("发送陪聊消息失败, cmd = " + cmd + " toUserId = " + userId + "msg-->" + code + ":" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                DebugLogs.debug("发送陪聊消息成功, cmd = " + cmd + " toUserId = " + userId);
            }
        });
    }

    /**
     * Same error handling as sendCommand, but the caller's callback is invoked first. The callback
     * must be non-null, and its onError receives only the description, not the code.
     */
    private void sendCommandWithCallback(String userId, final int cmd, String msgContent, BaseImCall callback) {


        sendCommandMessage(userId, cmd, msgContent, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(desc);

                if (code == 6013) {
                    TCIMInitMgr.init2(App.getInstance().getApplicationContext(), true);
                    ToastUtils.show(App.context, R.string.tip_message_send_failed_restart_app);
                } else if (code == 6200) {
                    ToastUtils.show(App.context, R.string.tip_net_exception_check_net_please);
                }
                DebugLogs.error("发送陪聊消息失败, cmd = " + cmd + " toUserId = " + userId + "msg-->" + code + ":" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                callback.onSuccess(msg);
                DebugLogs.debug("发送陪聊消息成功, cmd = " + cmd + " toUserId = " + userId);
            }
        });
    }

    /**
     * For code 10007 the message gets the call push settings, and every other code, 10021
     * included, gets push disabled. The 10021 branch only adds the text element before the
     * settings instead of after.
     */
    private void sendCommandMessage(String userId, int cmd, String msgContent, TIMValueCallBack<TIMMessage> callback) {
        String content = MessageUtil.buildMessageJson(cmd, msgContent);
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(content);

        DebugLogs.debug("发送陪聊消息--> " + content);

        TIMMessage msg = new TIMMessage();
        if (cmd == 10021) {
            msg.addElement(textElem);
            applyOfflinePushDisabled(msg);
            sendToConversation(userId, msg, callback);

        } else {
            if (cmd == 10007) {
                applyCallOfflinePush(msg, content);
            } else {
                applyOfflinePushDisabled(msg);
            }
            msg.addElement(textElem);
            sendToConversation(userId, msg, callback);
        }
    }

    /**
     * Turns off offline push and the iOS badge, so a recipient who is offline gets no system
     * notification for this command.
     */
    private void applyOfflinePushDisabled(TIMMessage msg) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(false);
        settings.setIosSettings(iosSettings);
        msg.setOfflinePushSettings(settings);
    }

    /**
     * The push text is the call_you string formatted with the local nickname. The push ext carries
     * the whole command JSON as UTF-8 bytes. Android uses the normal notify mode and iOS shows a
     * badge.
     */
    private void applyCallOfflinePush(TIMMessage msg, String content) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);

        settings.setDescr(String.format(AppCache.getContext().getString(R.string.call_you),
                UserInfoMannager.instance.getNickname()));

        settings.setExt(content.getBytes(StandardCharsets.UTF_8));

        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        settings.setAndroidSettings(androidSettings);

        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(true);
        settings.setIosSettings(iosSettings);
        msg.setOfflinePushSettings(settings);
    }

    /**
     * When no conversation is returned, the message is not sent and the callback is never called,
     * so a BaseImCall passed to sendCommandWithCallback gets neither result.
     */
    private void sendToConversation(String userId, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = timManager.getConversation(TIMConversationType.C2C, userId);
        if (conversation != null) {
            conversation.sendMessage(msg, callback);
        } else {
            DebugLogs.error("TIMManager GetConversation failed");
        }
    }

    /**
     * Last conversation looked up by checkRecentCallRecord, overwritten on each invite.
     */
    private TIMConversation conversation;

    /**
     * Reads up to 20 locally stored messages with the caller. The invite goes on to onCallIncoming
     * only if no recent cancel is found. If reading fails, onError is empty and the invite is
     * dropped silently. callTime is in seconds, as given by fetchNetworkTime.
     */
    private void checkRecentCallRecord(String anchorUid, String nickName, String lianMaiId, boolean isLiver, long callTime) {

        conversation = TCPrivateChatMgr.getInstance().getConversation(anchorUid);
        conversation.getLocalMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> result) {

                boolean b = hasRecentCancelRecord(result, anchorUid, callTime);
                if (!b) { // 没有主播取消记录

                    onCallIncoming(anchorUid, nickName, lianMaiId, isLiver);
                }
            }
        });
    }

    /**
     * Returns true on finding a 10012 whose JSON userId equals anchorUid and whose timestamp is at
     * least callTime - 60. For callTime 1000, a cancel at 945 gives -55 and returns true, while
     * 930 gives -70 and is ignored. A null or empty list returns false. Any exception, such as a
     * non-text first element or a failed parse, ends the scan and returns false.
     */
    private boolean hasRecentCancelRecord(List<TIMMessage> result, String anchorUid, long callTime) {
        if (result != null && result.size() != 0) try {
            for (int i = 0; i < result.size(); i++) {
                TIMMessage message = result.get(i);
                TIMElem elem = message.getElement(0);
                String json = ((TIMTextElem) elem).getText();

                IMMessageBean messageBean = JsonUtil.fromJson(json, IMMessageBean.class);

                int userAction = messageBean.getUserAction();
                String userId = messageBean.getUserId();
                long timestamp = message.timestamp();
                if (userAction == 10012 && userId.equals(anchorUid)) {

                    if (message.timestamp() - callTime >= -60) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Goes on only when exactly one of isSpecialUser and isLiver is true. Both true is rejected
     * with tip_called_tow_anchor, and both false with tip_called_is_not_satrt. The busy check,
     * screen wake and listener hand-off follow in that order.
     */
    public void onCallIncoming(String anchorUid, String nickName, String lianMaiId, boolean isLiver) {
        //是特权主播or 主播接主播
        boolean isSpecialUser = UserInfoMannager.instance.isSpecialUser();

        if (isSpecialUser && isLiver) {
            // 特权主播接到主播的电话，禁止接听
            instance.sendRejectMessage(anchorUid, AppCache.getContext().getString(R.string.tip_called_tow_anchor), isLiver);
            return;
        }

        if (!(isSpecialUser || isLiver)) {
            // 非特权主播和非主播 无法接电话
            instance.sendRejectMessage(anchorUid, AppCache.getContext().getString(R.string.tip_called_is_not_satrt), isLiver);
            return;
        }


        //  已经在房间中则占线
        List<Activity> activityList = AppLifecycleHandler.getInstance().getActivities();

        // The result depends only on RoomManager.INSTANCE.isInRoom(), evaluated once per tracked
        // activity. With no tracked activities it stays false.
        boolean busy = false;
        for (Activity activity : activityList) {
            if (RoomManager.INSTANCE.isInRoom()) {
                busy = true;
                break;
            }
        }

        // A busy callee rejects with tip_call_busy, using "2001" when the local user is the liver
        // and "1001" otherwise. Call status is reported once through sendRejectAndNotify and once
        // directly here.
        if (busy) {
            TCPeiLiaoMgr.getInstance().sendRejectAndNotify(anchorUid, AppCache.getContext().getString(R.string.tip_call_busy), isLiver, true, isLiver ? "2001" : "1001");
            HttpAction.getInstance().reportCallStatus(isLiver ? UserInfoMannager.instance.getUid() : anchorUid,
                    isLiver ? anchorUid : UserInfoMannager.instance.getUid(),
                    isLiver ? "2001" : "1001", lianMaiId, isLiver, null);
            return;
        }

        // In the background the screen is woken and the keyguard dismissed before listeners get
        // the call, so a listener can show its call screen.
        if (!AppLifecycleHandler.getInstance().isForeground()) {
            //屏幕唤醒
            wakeScreenAndUnlock();
            DebugLogs.debug("收到请求在后台");
        }
        // Each listener receives the caller uid, nickname, lianMaiId and isLiver; the first that
        // returns true ends the loop.
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isOnlineUserInRoomWithFlag(anchorUid, nickName, lianMaiId, isLiver)) {
                break;
            }
        }
    }

    /**
     * Runs for 10008. The caller passes the flagId as the second argument and the nickname as the
     * third.
     */
    private void notifyIncomingCall(String liverUserId, String liverUsername, String liverAvatar) {
        for (TCPeiLiaoListener listener : listeners) {
            if (listener.isOnlineUserInRoomWith(liverUserId, liverUsername, liverAvatar)) {
                break;
            }
        }
    }

    /**
     * Returns false on every path. It does nothing when no listener is registered. Each C2C
     * message yields at most one command: the first text element from another user that is neither
     * a friend action nor an IMUserExtra with uid and nickName.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }

        // Messages are handled from the end of the list backwards.
        for (int i = list.size() - 1; i >= 0; i--) {
            TIMMessage currentMessage = list.get(i);
            if (currentMessage.getConversation().getType().equals(TIMConversationType.C2C)) {
                // A friend-action text in the first element skips the whole message. Element 0 is
                // read without a count check.
                TIMElem firstElem = currentMessage.getElement(0);
                if (firstElem.getType() == TIMElemType.Text) {
                    if (MessageUtil.isFriendAction(((TIMTextElem) firstElem).getText())) {
                        continue;
                    }
                }


                for (int j = 0; j < currentMessage.getElementCount(); ++j) {
                    if (currentMessage.getElement(j) == null) {
                        continue;
                    }
                    TIMElem elem = currentMessage.getElement(j);
                    TIMElemType elemType = elem.getType();

                    // Own messages and non-text elements are skipped, so echoes of commands this
                    // user sent are never acted on.
                    if (!currentMessage.getSender().equals(UserInfoMannager.instance.getUid()) && elemType == TIMElemType.Text) {
                        String json = ((TIMTextElem) elem).getText();
                        // Ends the element scan for this message without removing it or marking it
                        // read.
                        if (MessageUtil.isFriendAction(json)) {
                            break;
                        }

                        //兼容主播发的好友邀请
                        IMUserExtra userExtra = JsonUtil.fromJson(json, IMUserExtra.class);
                        // Text that parses into an IMUserExtra with both uid and nickName is a
                        // friend invite, not a command, so scanning stops.
                        if (userExtra != null && !TextUtils.isEmpty(userExtra.uid) && !TextUtils.isEmpty(userExtra.nickName)) {
                            break;
                        }

                        //以下是陪聊消息
                        DebugLogs.debug("陪聊消息或连麦 收到的：" + json);

                        // If parsing or dispatch throws, for example on a null bean or a param
                        // that is not a JSON object, the empty catch moves on to the next element.
                        // The message is then neither removed nor marked read.
                        try {
                            IMMessageBean messageBean = JsonUtil.fromJson(json, IMMessageBean.class);

                            int userAction = messageBean.getUserAction();
                            // The sender comes from the SDK message, not from the JSON, whereas
                            // hasRecentCancelRecord compares the JSON userId.
                            String userId = currentMessage.getSender();
                            String nickName = messageBean.getNickName();
                            String param = messageBean.getParam();


                            if (10007 == userAction) {

                                // The cast requires param to be a JSON object; any other value
                                // throws and is caught below.
                                JSONObject jsonObject = (JSONObject) new JSONTokener(param).nextValue();
                                boolean isLiver = jsonObject.optBoolean("isLiver");

                                String lianMaiId = jsonObject.optString("pub_id");
                                // The time callback runs on a background thread. Invites more than
                                // 60 s older than the fetched time are dropped: for fetched time
                                // 2000, a message stamped 1930 gives -70 and is ignored, while
                                // 1950 gives -50 and goes on.
                                fetchNetworkTime(call -> {
                                    long timestamp = currentMessage.timestamp();
                                    if (timestamp - call >= -60) {

                                        if (isJellyBeanMr2OrLater()) {
                                            checkRecentCallRecord(userId, nickName, lianMaiId, isLiver, call);
                                        } else {
                                            sendRejectAndNotify(userId, AppCache.getContext().getString(R.string.device_not_support), isLiver, true, isLiver ? "2006" : "1006");
                                        }
                                    }
                                });
                            } else if (10012 == userAction) {
                                notifyCallEnded(userId);
                            } else {
                                if (10008 == userAction) {

                                    // For 10008 to 10011 the param is parsed only when non-empty,
                                    // so an empty param yields an empty flagId or reason.
                                    String flagId = "";
                                    if (!TextUtils.isEmpty(param)) {
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(param).nextValue();
                                        flagId = jsonObject.optString("flagId");
                                    }
                                    notifyIncomingCall(userId, flagId, nickName);


                                } else if (10009 == userAction) {
                                    String reason = "";
                                    if (!TextUtils.isEmpty(param)) {
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(param).nextValue();
                                        reason = jsonObject.optString("reason");
                                    }
                                    notifyCallDeclined(userId, reason);

                                } else if (10010 == userAction) {
                                    String reason = "";
                                    if (!TextUtils.isEmpty(param)) {
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(param).nextValue();
                                        reason = jsonObject.optString("reason");
                                    }
                                    notifyCallRejected(userId, reason);
                                } else if (10011 == userAction) {
                                    String reason = "";
                                    if (!TextUtils.isEmpty(param)) {
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(param).nextValue();
                                        reason = jsonObject.optString("reason");
                                    }
                                    notifyChatEnded(userId, reason);


                                } else if (10017 == userAction) {
                                    // Main-thread post delayed 500 ms; the sender uid is captured
                                    // for the delayed run.
                                    MainThreadHelper.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyChatStarted(userId);
                                        }

                                    }, 500);
                                } else if (10020 == userAction) {
                                    notifyChatPaused();
                                } else if (10021 == userAction) {
                                    notifyChatResumed();
                                } else if (10022 == userAction) {
                                    notifyChatFinished();
                                }
                            }

                            // After dispatch the message is removed from local storage and marked
                            // read, and the break ignores its remaining elements. For 10007 this
                            // happens before the asynchronous time check has finished.
                            currentMessage.remove();
                            ImMannager.getInstance().setMessageRead(currentMessage);
                            break;
                        } catch (Exception e) {
                            // 非陪聊指令消息，忽略
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * If the screen is off, a wake lock that forces the screen on is taken with a 10000 ms timeout
     * and released right after. Then a new KeyguardLock is re-enabled and disabled.
     */
    private void wakeScreenAndUnlock() {
        // turn on device
        PowerManager pm = (PowerManager) AppCache.getContext().getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) //判断屏幕是否亮
        {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); //点亮屏幕
            wl.release(); //任务结束后释放
        }

        //屏幕解锁
        KeyguardManager keyguardManager = (KeyguardManager) AppCache.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard(); //解锁
    }

    /**
     * On a background thread, reads the Date header of the response from
     * AppConfig.NETWORK_TIME_URL and converts milliseconds to seconds. A missing header makes
     * getDate return 0, so the time is 0 and every invite passes the 60 s check. An IOException
     * falls back to the device clock. A MalformedURLException never calls back, so the invite is
     * dropped.
     */
    private void fetchNetworkTime(INETTime time){
        MainThreadHelper.runInBackground(() -> {
            try { //取得资源对象
                URL url = new URL(AppConfig.NETWORK_TIME_URL);
                //生成连接对象
                URLConnection uc = NBSInstrumentation.openConnection(url.openConnection());
                //发出连接
                uc.connect();
                //取得网站日期时间
                long ld = uc.getDate();
                //转换为标准时间对象
                Date date = new Date(ld);
                //转换为秒级时间戳
                long hour = date.getTime()/ 1000L;
                if (time !=null){
                    time.onTimeFetched(hour);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                if (time !=null){
                    time.onTimeFetched(System.currentTimeMillis() / 1000L);
                }
            }
        });
    }



    /**
     * Receives Unix time in seconds, called on the background thread that fetched it.
     */
    public interface INETTime{
        void onTimeFetched(long time);
    }
}
