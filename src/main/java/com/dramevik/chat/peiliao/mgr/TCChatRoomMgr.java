/*
 * Runs one chat-room session on the Tencent IM SDK: it joins, creates, quits and deletes groups,
 * sends JSON-encoded messages to the current group conversation, and hands incoming group messages
 * to one TCChatRoomListener and an optional SystemMessageListener. The singleton keeps shared
 * state (the current groupId, the groupConversation that every send goes through, and a retry
 * counter for group creation), and SDK callbacks change that state asynchronously. A send reaches
 * the network only after joinGroup has succeeded or createGroup2 has started, because sendToGroup
 * drops messages while groupConversation is null. Connection changes reach the listener through
 * connListener, which the constructor registers and destroy removes.
 */
package com.dramevik.chat.peiliao.mgr;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.ut.AppCache;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.MsgModel;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Des:  聊天室回调
 */
@NBSInstrumented
public class TCChatRoomMgr implements TIMMessageListener {
    private final static String TAG = "TCChatRoomMgr";

    /**
     * Set by joinGroup before its request finishes and reset to null if that join fails;
     * createGroup2 does not touch it, and quitRoom(false) quits whatever it holds at that moment.
     */
    private String groupId;
    public TIMManager imManager;
    /**
     * Package-private because ReloginCallback reads it directly. quitRoom, clearListener and both
     * outcomes of deleteGroup2 set it to null, and the callbacks check it for null before every
     * use.
     */
    TCChatRoomListener listener;
    /**
     * Target of every outgoing message. It is set when a join succeeds or at the start of
     * createGroup2, and cleared by quitRoom.
     */
    private TIMConversation groupConversation;
    /**
     * Created eagerly when the class loads. Instance field initializers run before the constructor
     * body, so connListener already exists when the constructor registers it.
     */
    private static TCChatRoomMgr instance = new TCChatRoomMgr();
    /**
     * Shared by the 6013 and the 10021/10025 retry paths in createGroup2. It goes back to 0 after
     * a successful create or once a failure has been reported.
     */
    private int createGroupRetryCount = 0;
    /**
     * Only set after joinBigGroup succeeds; dispatchMessages forwards custom group system info to
     * it alongside the main listener.
     */
    private SystemMessageListener systemMessageListener;

    private TCChatRoomMgr() {
        imManager = TIMManager.getInstance();
        TCIMInitMgr.addConnListener(connListener);
    }

    /**
     * On success the listener gets code 0 with the group id in the errInfo slot. On failure it
     * gets the SDK error code and message.
     */
    final void joinGroup(final String groupId) {
        this.groupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                DebugLogs.debug("joingroup failed, code:" + i + ",msg:" + s);
                // After a failed join, a later quitRoom(false) passes null to quitGroup.
                TCChatRoomMgr.this.groupId = null;
                if (listener != null) {
                    listener.onJoinResult(i, s,groupId);
                } else {
                    DebugLogs.debug("joingroup mTCChatRoomListener not init");
                }
            }

            @Override
            public void onSuccess() {
                DebugLogs.debug("joingroup success, groupid:" + groupId);
                // The conversation is opened only after the join succeeds, so sends made before
                // that are dropped by sendToGroup.
                groupConversation = imManager.getConversation(TIMConversationType.Group, groupId);
                if (listener != null) {
                    listener.onJoinResult(0, groupId,groupId);
                } else {
                    DebugLogs.debug(" joingroup mPlayerListener not init");
                }
            }
        });
    }

    public static TCChatRoomMgr getInstance() {
        return instance;
    }

    /**
     * Unlike quitRoom, this keeps listener, groupConversation and groupId as they are. Null or
     * empty ids return at once, and both outcomes are only logged.
     */
    public void quitGroup2(final String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                DebugLogs.debug("quitGroup failed, code:" + i + ",msg:" + s);
            }

            @Override
            public void onSuccess() {
                DebugLogs.debug("quitGroup success, groupid:" + groupId);
            }
        });
    }

    // 链接状态监听
    private TIMConnListener connListener = new TIMConnListener() {
        @Override
        public void onConnected() {
            if (listener != null) {
                listener.onConnectStatus(0);
            }
        }

        @Override
        public void onDisconnected(int code, String desc) {
            // The disconnect code and description are dropped; the listener only sees -1.
            if (listener != null) {
                listener.onConnectStatus(-1);
            }
        }

        @Override
        public void onWifiNeedAuth(String name) {
            if (listener != null) {
                listener.onConnectStatus(2);
            }
        }
    };


    /**
     * Asks the user center through HttpAction. If the response code counts as success, it runs
     * createGroup2 again for the same group and passes the uid as gname. A non-success code ends
     * silently. A transport error reaches the listener as onError4(500, "").
     */
    private void fetchSigAndJoin(final String groupId) {
        HttpAction.getInstance().getUserCenter(new HttpBusinessCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonModel commonModel = JsonUtil.fromJson(json, CommonModel.class);
                if (HttpFunction.isSuccess(commonModel.code)) {
                createGroup2(groupId,UserInfoMannager.instance.getUid());
                }
            }

            @Override
            public void onError(Map<String, ?> error) {
                super.onError(error);
                if (listener != null) {
                    listener.onError4(500,"");
                }
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (list != null) {
            dispatchMessages(list);
        }
        return false;
    }

    /**
     * listener and groupConversation are cleared before the quit request is made, so no callbacks
     * fire and no sends go out afterward, whatever the quit result. groupId is kept.
     */
    public void quitRoom(boolean isJudgeGroup) {
        TIMCallBack callBack = new TIMCallBack() {
            @Override
            public void onError(int code, String s) {
                Log.e(TAG, "quit group onError " + code +"  " + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "quit group succ");
            }
        };
        listener = null;
        groupConversation = null;
        // With isJudgeGroup true this quits AppConfig.IM_BIG_GROUP_ID, the same group joinBigGroup joins.
        // Otherwise it quits the last stored groupId.
        if (isJudgeGroup) {
            TIMGroupManager.getInstance().quitGroup(AppConfig.IM_BIG_GROUP_ID, callBack);
        } else {
            TIMGroupManager.getInstance().quitGroup(groupId, callBack);
        }
    }

    /**
     * checkLogin runs synchronously with a ReloginCallback, so the join either starts at once or
     * waits for a fresh login; either way it ends in joinGroup.
     */
    public void reloginAndJoin(String groupId) {
        checkLogin(new ReloginCallback(this, groupId));
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Only the system listener and the connection listener are dropped; the chat listener and the
     * group state stay. The constructor is the only code here that adds connListener, and it runs
     * once for the singleton.
     */
    public void destroy() {
        if (systemMessageListener != null) {
            systemMessageListener = null;
        }
        TCIMInitMgr.removeConnListener(connListener);
    }

    /**
     * Opens the conversation before the create result arrives, so sends can start right away. The
     * group is created as an AVChatRoom that uses groupid as both its name and its id; gname is
     * only passed on to retries.
     */
    public void createGroup2(final String groupid, String gname) {
        groupConversation = imManager.getConversation(TIMConversationType.Group, groupid);

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", groupid);
        param.setGroupId(groupid);
        TIMGroupManager.getInstance().createGroup(
                param
                , new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int i, String s) {
                        // With no listener set, errors are only logged and no retry happens at
                        // all.
                        if (listener != null) {
                            // The counter goes up before the check. The first and second
                            // consecutive 6013 errors re-initialise the IM SDK and retry at once;
                            // the third makes the count 3, resets it and reports onError4(6013,
                            // s).
                            if (i == 6013) {
                                createGroupRetryCount++;
                                if (createGroupRetryCount >= 3) {
                                    createGroupRetryCount = 0;
                                    listener.onError4(i,s);
                                }else{
                                    TCIMInitMgr.init2(App.getInstance().getApplicationContext(), true);
                                    createGroup2(groupid, gname);
                                }
                            }
                            else if (i == 10021 || i == 10025) {
                                // Here the check comes before the increment. Counts 0, 1 and 2
                                // each start fetchSigAndJoin and then add one, so the fourth such
                                // error, at count 3, is the one reported. The count also carries
                                // over from earlier 6013 retries.
                                if (createGroupRetryCount >= 3) {
                                    createGroupRetryCount = 0;
                                    listener.onError4(i,s);
                                } else {
                                    fetchSigAndJoin(groupid);
                                    DebugLogs.debug("createGroup onError code == 10021 || code == 10025");
                                    createGroupRetryCount++;
                                }
                            } else {
                                listener.onError4(i,s);
                                DebugLogs.debug("createGroup onError ");
                            }
                        } else {
                            DebugLogs.debug("mTCChatRoomListener ==null");
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Cleared on success, so a later failure gets the full set of retries.
                        createGroupRetryCount = 0;
                        if (listener != null) {
                            // Success is reported through onError4 with code 0 and the string the
                            // SDK returns.
                            listener.onError4(0,s);
                        } else {
                            DebugLogs.debug("mTCChatRoomListener ==null");
                        }
                    }
                });
    }

    /**
     * Synchronous check: a null or empty IM login user gives onError3(-1, localized login error);
     * otherwise onSuccess runs at once. A null callback makes it a no-op.
     */
    private void checkLogin(TCLoginMgr.TCLoginCallback callback) {
        if (TextUtils.isEmpty(imManager.getLoginUser())) {
            if (callback != null) {
                callback.onError3(-1, AppCache.getContext().getString(R.string.login_error));
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Both outcomes clear the chat listener, so it is dropped even when deletion fails, but only
     * once the SDK answers. A null or empty id returns without a request.
     */
    public void deleteGroup2(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        TIMGroupManager.getInstance().deleteGroup(
                groupId
                , new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        listener = null;
                    }

                    @Override
                    public void onSuccess() {
                        listener = null;
                    }
                });
    }

    /**
     * 加入大群
     */

    public void joinBigGroup(final SystemMessageListener listener) {
        // The parameter named listener shadows the field, so this callback stores the system
        // listener and not the chat listener. A failed join is only logged and keeps any earlier
        // system listener.
        TIMGroupManager.getInstance().applyJoinGroup(AppConfig.IM_BIG_GROUP_ID, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                DebugLogs.debug("joingroup failed, code:IMSDK_BIGGROUDID:" + i + ",msg:" + s);
            }

            @Override
            public void onSuccess() {
                systemMessageListener = listener;
                DebugLogs.info("joingroup success, groupid:IMSDK_BIGGROUDID");
            }
        });
    }

    /**
     * Sends the JSON as a text element, so receivers handle it on their text path; the callback
     * goes straight to the caller and onSendResult is not called. For command 5 and "hi" the text
     * is {"userAction":5,"userId":…,"nickName":…,"headPic":…,"uid":…,"normal_Msg":"hi","msg":<JSON
     * of an empty MsgModel>}. Command 260 instead builds the MsgModel from message and leaves out
     * normal_Msg.
     */
    public void sendCommand(int command, String message, final TIMValueCallBack<TIMMessage> callback) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userAction", command);
            jsonObj.put("userId", UserInfoMannager.instance.getUid());
            jsonObj.put("nickName", UserInfoMannager.instance.getUserInfo().nickname);
            jsonObj.put("headPic", UserInfoMannager.instance.getUserInfo().avatar);
            jsonObj.put("uid", UserInfoMannager.instance.getUid());
            MsgModel model = new MsgModel();
            if (260 != command) {
                jsonObj.put("normal_Msg", message);
            } else {
                model = new MsgModel(message);
            }
            jsonObj.put("msg", JsonUtil.toJson(model));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = NBSJSONObjectInstrumentation.toString(jsonObj);

        // Logging only. A null conversation is not caught here but later in sendToGroup.
        if (groupConversation != null) {
            DebugLogs.debug("send cmd : " + command + "|" + data + "|" + groupConversation.toString());
        }

        //构建消息

        TIMMessage msg = new TIMMessage();

        //禁止离线推送
        disableOfflinePush(msg);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            // When the element cannot be added the message is dropped and the callback is never
            // called.
            DebugLogs.debug("addElement failed");
            return;
        }

        //发送消息
        sendToGroup(msg, callback);
    }

    /**
     * With no conversation the message is only logged, and the callback is never called, so
     * callers get no result either way.
     */
    private void sendToGroup(TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        if (groupConversation != null) {
            groupConversation.sendMessage(msg, callback);
        } else {
            DebugLogs.debug("mGroupConversation==null");
        }
    }

    /**
     * Turns off offline push for the message and the iOS badge count.
     */
    private void disableOfflinePush(TIMMessage msg) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        TIMMessageOfflinePushSettings.IOSSettings ioSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        ioSettings.setBadgeEnabled(false);
        settings.setIosSettings(ioSettings);
        msg.setOfflinePushSettings(settings);
    }


    public interface SystemMessageListener {
        /**
         * 系统信息
         */
        void onSystemMessage(String customInfo);
    }

    /**
     * Walks the list from its last entry to its first. Each message is skipped if the current user
     * sent it or if it comes from a one-to-one (C2C) conversation; null elements are skipped too.
     */
    private void dispatchMessages(List<TIMMessage> msgs) {
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            for (int j = 0; j < msg.getElementCount(); ++j) {
                if (msg.getElement(j) == null) {
                    continue;
                }
                TIMElem elem = msg.getElement(j);

                TIMElemType elemType = elem.getType();

                // 如果是自己生成的跳过
                if (!msg.getSender().equals(UserInfoMannager.instance.getUid()) && !msg.getConversation().getType().equals(TIMConversationType.C2C)) {
                    // Custom elements are read only while a listener is set. The UTF-8 payload
                    // must be a JSON object with an integer userAction and a string actionParam,
                    // the shape sendCustomMessage produces; any other shape throws and the element
                    // is dropped after a stack trace.
                    if (elemType == TIMElemType.Custom) {
                        final TIMCustomElem customElem = (TIMCustomElem) elem;
                        if (listener != null) {
                            String message;
                            try {
                                message = new String(customElem.getData(), StandardCharsets.UTF_8);
                                JSONObject info = (JSONObject) new JSONTokener(message).nextValue();
                                final int userAction = (int) info.get("userAction");
                                final String actionParam = (String) info.get("actionParam");
                                // A failed profile lookup drops the element silently. Unlike the
                                // text path, the second callback argument is actionParam and not
                                // the whole JSON text.
                                msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                    @Override
                                    public void onError(int code, String desc) {

                                    }

                                    @Override
                                    public void onSuccess(TIMUserProfile timUserProfile) {
                                        if (listener != null) {
                                            listener.onCustomMessage(userAction, actionParam, timUserProfile, msg.getConversation().getPeer());
                                        }
                                    }
                                });
                            } catch (JSONException | ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A delete-group notice passes the group id to onGroupDelete. Custom system
                    // info is decoded as UTF-8 and goes to both the chat listener and the system
                    // listener.
                    if (elemType == TIMElemType.GroupSystem) {
                        if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                            if (listener != null) {
                                listener.onGroupDelete(((TIMGroupSystemElem) elem).getGroupId());
                            }
                        }
                        if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == ((TIMGroupSystemElem) elem).getSubtype()) {
                            String systemMessage = new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8);
                            if (listener != null) {
                                listener.onSystemMessage(systemMessage);
                            }
                            if (systemMessageListener != null) {
                                systemMessageListener.onSystemMessage(systemMessage);
                            }
                        }
                    }
                    // Text elements need the peer as their room id, so without it processing moves
                    // on to the next element.
                    if (msg.getConversation() == null || msg.getConversation().getPeer() == null) {
                        continue;
                    }

                    if (elemType == TIMElemType.Text) {
                        // A profile is looked up for each text element, and a failed lookup drops
                        // that element silently.
                        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onSuccess(final TIMUserProfile senderProfile) {
                                handleTextMessage(elem, senderProfile, msg.getConversation().getPeer());

                            }
                        });

                    }

                }

            }


        }
    }

    /**
     * The text must be a JSON object with an integer userAction; the whole text is passed on as
     * the second argument. Plain text such as "hello" makes nextValue return a String, the cast
     * throws ClassCastException, and the message is dropped.
     */
    private void handleTextMessage(TIMElem elem, TIMUserProfile senderProfile, String RoomId) {
        try {

            if (elem.getType() == TIMElemType.Text) {
                String message;
                message = ((TIMTextElem) elem).getText();
                JSONObject info = (JSONObject) new JSONTokener(message).nextValue();
                int userAction = (int) info.get("userAction");
                DebugLogs.debug("cumstom msg " + " RoomID:" + RoomId);
                if (this.listener != null) {
                    this.listener.onCustomMessage(userAction, message, senderProfile, RoomId);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single listener; setting a new one replaces the earlier one.
     */
    public void setListener(TCChatRoomListener listener) {
        this.listener = listener;
    }

    /**
     * onError4 carries both outcomes of group creation, with code 0 and the SDK string on success,
     * plus 500 for a failed user-center request. onJoinResult also gets 1265 from ReloginCallback.
     * onSendResult fires only for sendCustomMessage, with 0 and the message or -1 and null.
     */
    public interface TCChatRoomListener {

        /**
         * 加群后初始化完成回调。
         */
        void onJoinResult(int code, String errInfo,String groupId);

        /**
         * 收到普通消息回调
         *
         * @param command         消息类型
         * @param fromInfoModel   发送者的信息
         * @param RoomId          群聊id
         */
        void onCustomMessage(int command, String ID, TIMUserProfile fromInfoModel, String RoomId);

        /**
         * 所在群被解散
         */
        void onGroupDelete(String groupId);

        /**
         * 获取到系统消息的时候回调
         */
        void onSystemMessage(String jsondata);

        /**
         * 创建群组的结果或错误回调
         */
        void onError4(int code, String desc);

        /**
         * 发送自定义消息回调
         */
        void onSendResult(int status, TIMMessage timMessage);

        /**
         * IM 链接状态回调
         *
         * @param status 0:连接 -1:断连 2:网络需要认证
         */
        void onConnectStatus(int status);
    }


    /**
     * 发送自定义消息
     *
     * @param command 消息类型
     * @param message 发送字符串
     */
    public void sendCustomMessage(int command, String message) {
        // For command 3 and "abc" the payload is {"userAction":3,"actionParam":"abc"}, which is
        // what the custom branch of dispatchMessages parses. A null message removes actionParam
        // from the object, so receivers fail to read it and drop the message.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userAction", command);
            jsonObj.put("actionParam", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(jsonObj);
        DebugLogs.info("发送的消息--》" + data);
        //构建消息
        TIMMessage msg = new TIMMessage();
        //禁止离线推送
        disableOfflinePush(msg);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        elem.setDesc("this is one custom message");

        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            // Returns without telling the listener, so no onSendResult arrives.
            return;
        }
        //发送消息
        sendMessageWithCallback(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.debug("send cmd error:" + desc);
                if (listener != null) {
                    listener.onSendResult(-1, null);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (listener != null) {
                    listener.onSendResult(0, timMessage);
                    // The analytics event is recorded only when a listener is set and the send
                    // succeeded.
                    MobclickAgent.onEvent(App.getInstance(), "interact_anchor");
                }
            }
        });
    }

    /**
     * Only forwards to sendToGroup, so a null conversation leaves the callback uncalled here as
     * well.
     */
    private void sendMessageWithCallback(TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        sendToGroup(msg, callback);
    }

}
