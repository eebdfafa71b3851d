/*
 * Presenter for a one-to-one chat with peerId: it pages stored history from the peer's TIM
 * conversation and sends messages to it, reporting results to the ChatView. Sending adds
 * offline-push settings and a JSON text element with the sender's avatar, nickname and uid, then
 * makes sure the peer is a friend before handing the message to the conversation. Once one friend
 * check succeeds, later sends skip it.
 */
package com.dramevik.chat.fragment.privateChat;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.IMUserExtra;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 聊天数据的加载以及聊天操作的实现
 */
public class ChatPresenter {

    /**
     * Each callback checks for null before using the view.
     */
    private ChatView chatView;
    private String peerId;
    /**
     * Keeps one local fetch outstanding at a time; a call made meanwhile is dropped, not queued.
     */
    private boolean isLoading = false;
    private TIMConversation conversation;

    /**
     * Largest number of messages asked for per local fetch.
     */
    private final int pageSize = 60;

    public ChatPresenter(ChatView chatView, String peerId) {
        this.chatView = chatView;
        this.peerId = peerId;
        // The conversation is looked up once and reused for every load, send and read mark.
        conversation = TCPrivateChatMgr.getInstance().getConversation(peerId);
    }

    /**
     * 加载消息
     */
    public void loadInitialMessages() {
        loadMessages(null);
    }

    /**
     * Set only after a successful add; sends started before that finishes each run their own
     * check.
     */
    boolean friendAdded = false;

    /**
     * Calls back at once when the friend is already confirmed, otherwise after ImMannager's
     * check-and-add completes; errors are logged and passed on with the same code and description.
     */
    private void ensureFriend(final AddFriendResult callback) {
        if (friendAdded) {
            callback.onSuccess2();
            return;
        }
        ImMannager.getInstance().checkAndAddFriend(peerId, new ImMannager.CommonCallBack() {
            @Override
            public void onSuccess3() {
                callback.onSuccess2();
                friendAdded = true;
            }

            @Override
            public void onError(int code, String desc) {
                DebugLogs.error("加好友关系失败" + desc);
                callback.onError2(code,desc);
            }
        });
    }

    public void sendChatMessage(Message msg) {
        sendMessage(msg);
    }

    /**
     * Result of ensureFriend, so sendMessage can send or report failure.
     */
    interface AddFriendResult {

        void onSuccess2();

        void onError2(int code, String desc);

    }

    /**
     * 设置离线消息推送内容
     *
     * @param message
     */
    private void setOfflinePush(TIMMessage message) {
        // 自定义消息离线时的显示内容
        TIMMessageOfflinePushSettings sendSettings = new TIMMessageOfflinePushSettings();
        sendSettings.setEnabled(true);
        // Reads sender nickname, a colon, then the summary MessageFactory builds; this runs before
        // sendMessage appends the profile element.
        sendSettings.setDescr(UserInfoMannager.instance.getUserInfo().nickname + ":" + MessageFactory.getMessage(message).getSummary());
        // The sender uid goes in the push extension as UTF-8 bytes.
        sendSettings.setExt(UserInfoMannager.instance.getUid().getBytes(StandardCharsets.UTF_8));
        // 离线消息推送设置
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        androidSettings.setTitle("");
        sendSettings.setAndroidSettings(androidSettings);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(true);
        sendSettings.setIosSettings(iosSettings);
        message.setOfflinePushSettings(sendSettings);
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMessage(Message message) {
        // Each call appends another profile element to the same TIMMessage, so sending one Message
        // twice carries two of them.
        final TIMMessage timMessage = message.getTimMessage();
        setOfflinePush(timMessage);

        TIMTextElem textElem = new TIMTextElem();
        IMUserExtra userExtra = new IMUserExtra();
        userExtra.avatarUrl = UserInfoMannager.instance.getUserInfo().avatar;
        userExtra.nickName = UserInfoMannager.instance.getUserInfo().nickname;
        userExtra.uid = UserInfoMannager.instance.getUid();
        // The profile travels as a JSON string inside a plain text element.
        textElem.setText(JsonUtil.toJson(userExtra));
        timMessage.addElement(textElem);
        ensureFriend(new AddFriendResult() {
            @Override
            public void onSuccess2() {
                //发送消息
                conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        if (chatView != null) {
                            chatView.onSendMessageFailed(code, desc, timMessage);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功
                        // On success the conversation is marked read and the view is asked to
                        // refresh.
                        markConversationRead();
                        if (chatView != null) {
                            chatView.onRequestMessageRefresh();
                        }
                    }
                });
                // The view gets the message right after the send call returns, without waiting for
                // its callback.
                if (chatView != null) {
                    chatView.onMessageReceived2(timMessage);
                }
            }

            @Override
            public void onError2(int code, String desc) {
                if (chatView != null) {
                    chatView.onSendMessageFailed(code, desc, timMessage);
                }
                DebugLogs.error("消息发送失败" + desc);
            }
        });
    }

    /**
     * 加载消息
     *
     * @param last 最后一条消息
     */
    public void loadMessages(@Nullable TIMMessage last) {
        // While a fetch is outstanding further calls return at once.
        if (!isLoading) {
            isLoading = true;
            conversation.getLocalMessage(pageSize,   //获取此会话的消息
                    last,//不填从最新消息开始获取
                    new TIMValueCallBack<List<TIMMessage>>() {//回调接口
                        @Override
                        public void onError(int code, String desc) {//获取消息失败
                            //失败的错误码code和错误描述desc
                            isLoading = false;
                            // The flag is cleared so a later call can fetch again; the view is not
                            // told of the failure.
                            Log.e("ChatPresenter", "get message error" + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {//获取消息成功
                            //获取到的消息列表msgs。

                            isLoading = false;
                            if (chatView != null) {
                                chatView.onNewMessages2(msgs);
                            }

                        }
                    });
        }
    }

    /**
     * 设置该会话已读
     */
    public void markConversationRead() {
        ImMannager.getInstance().setConversationRead(conversation);
    }
}
