/*
 * Sends incoming C2C messages with displayable content to a system notification and to registered
 * C2CListener objects. It also wraps SDK lookups for C2C conversations and user profiles.
 * Listeners sit in a HashSet, so duplicates are ignored and call order is unspecified.
 * TCPeiLiaoMgr uses getConversation here to read local history when screening incoming calls.
 */
package com.dramevik.chat.peiliao.mgr;

import com.dramevik.chat.application.App;
import com.dramevik.chat.fragment.privateChat.CustomMessage;
import com.dramevik.chat.fragment.privateChat.Message;
import com.dramevik.chat.fragment.privateChat.MessageFactory;
import com.dramevik.chat.utils.DebugLogs;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TCPrivateChatMgr implements TIMMessageListener {

    private HashSet<C2CListener> listeners = new HashSet<>();
    /**
     * Created when the class loads, so getInstance needs no lock; the constructor takes TIMManager
     * at that point.
     */
    private static TCPrivateChatMgr instance = new TCPrivateChatMgr();

    private TCPrivateChatMgr() {
        this.timManager = TIMManager.getInstance();
    }

    public static TCPrivateChatMgr getInstance() {
        return instance;
    }

    private TIMManager timManager;

    public interface C2CListener {
        void onMessageReceived(TIMMessage msg);
    }

    public interface UserProfileListener {
        void onProfileReceived(TIMUserProfile profile);
    }


    public void addListener(C2CListener listener) {
        listeners.add(listener);
    }

    public void removeListener(C2CListener listener) {
        listeners.remove(listener);
    }

    /**
     * With no listeners it returns at once, and no notification is shown either. Messages are
     * walked backwards. Each C2C message is notified and delivered at most once, at its first
     * displayable element.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (listeners.isEmpty()) {
            DebugLogs.debug("receive c2c Messages ----》 c2CListenerHashSet == null ");
            return false;
        }
        //消息的内容解析.
        //逆序遍历
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            //单聊消息
            if (msg.getConversation().getType().equals(TIMConversationType.C2C)) {
                boolean unKnownMessage = false;
                for (int j = 0; j < msg.getElementCount(); ++j) {
                    if (msg.getElement(j) == null)
                        continue;
                    TIMElem elem = msg.getElement(j);
                    TIMElemType type = elem.getType();

                    if (type == TIMElemType.Text) {//普通消息
                        TIMTextElem e = (TIMTextElem) elem;
                        String text = e.getText();
                        // The flag is set anew for each element. Text counts when
                        // MessageUtil.isFriendAction is true, the same test TCPeiLiaoMgr uses to
                        // skip text.
                        unKnownMessage = MessageUtil.isFriendAction(text);

                    } else if (type == TIMElemType.Face) {
                        unKnownMessage = true;
                    } else if (type == TIMElemType.Image) {
                        unKnownMessage = true;
                    } else if (type == TIMElemType.Sound) {
                        unKnownMessage = true;
                    } else if (type == TIMElemType.Custom) {//自定义消息(礼物）
                        // MessageFactory builds from the whole message; only a CustomMessage of
                        // type GIFT counts as displayable.
                        Message message = MessageFactory.getMessage(msg);

                        if (message instanceof CustomMessage) {
                            CustomMessage customMessage = (CustomMessage) message;
                            unKnownMessage = customMessage.getType() == CustomMessage.Type.GIFT;
                        } else {
                            unKnownMessage = false;
                        }

                    } else {//其它类型消息
                        unKnownMessage = false;
                    }

                    // The break means one notification and one listener round per message, even if
                    // later elements would also qualify.
                    if (unKnownMessage) {
                        ImNotificationManager.INSTANCE.showNotification(App.getContext(), msg);
                        for (C2CListener listener : listeners) {
                            listener.onMessageReceived(msg);
                        }
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up a single id. Errors are ignored, and the listener gets only the first profile, and
     * only when it is non-null and the result is non-empty.
     */
    public void fetchUserProfile(String userid, final UserProfileListener listener) {
        List<String> pendingRequests = new ArrayList<>();
        pendingRequests.add(userid);
        getUsersProfile2(pendingRequests, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (listener != null && timUserProfiles != null && timUserProfiles.size() >= 1) {
                    listener.onProfileReceived(timUserProfiles.get(0));
                }
            }
        });
    }

    //从服务器拉取用户资料
    public void getUsersProfile2(List<String> identifierList, TIMValueCallBack<List<TIMUserProfile>> tiMvalueCallBack) {
        TIMFriendshipManager.getInstance().getUsersProfile(identifierList, true, tiMvalueCallBack);
    }

    //获取会话
    public TIMConversation getConversation(String identify) {
        // TCPeiLiaoMgr.checkRecentCallRecord calls getLocalMessage on this result without a null
        // check.
        return timManager.getConversation(TIMConversationType.C2C, identify);
    }
}
