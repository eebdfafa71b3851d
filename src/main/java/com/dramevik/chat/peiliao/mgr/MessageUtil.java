package com.dramevik.chat.peiliao.mgr;

import com.dramevik.chat.adapter.PrivateChatListAdapter;
import com.dramevik.chat.fragment.privateChat.Message;
import com.dramevik.chat.fragment.privateChat.MessageFactory;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.peiliao.model.IMMessageBean;
import com.quararen.json.JsonUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The text of an IM C2C message is an IMMessageBean as JSON: the sender's uid and IM nickname, an
 * action and its parameter. Action 200001 is a private-chat message whose parameter is a
 * PrivateChatBean; the other actions are call signalling (TCPeiLiaoMgr). Also builds the rows of the
 * private conversation list.
 */
public class MessageUtil {

    private static final int FRIEND_ACTION = 200001;

    public static String buildMessageJson(int userAction, String param) {
        IMMessageBean bean = new IMMessageBean();
        bean.setUserId(UserInfoMannager.instance.getUid());
        bean.setNickName(ImMannager.getInstance().getNickName());
        bean.setUserAction(userAction);
        bean.setParam(param);
        return JsonUtil.toJson(bean);
    }

    /**
     * True for a private-chat message; false for signalling and for any text that is no
     * IMMessageBean.
     */
    public static boolean isFriendAction(String text) {
        try {
            IMMessageBean bean = JsonUtil.fromJson(text, IMMessageBean.class);
            return bean != null && bean.getUserAction() == FRIEND_ACTION;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The list text of a message; "" for one that shows nothing.
     */
    public static String getMessageSummary(TIMMessage msg) {
        Message message = MessageFactory.getMessage(msg);
        return message == null ? "" : message.getSummary();
    }

    /**
     * Fills the list with the C2C conversations that have messages, except the one with
     * excludePeer, newest first, with the peers' IM nicknames and avatars; then refreshes the
     * adapter.
     */
    public static void loadConversations(final List<PrivateChatListModel> list, final PrivateChatListAdapter adapter, String excludePeer) {
        final List<PrivateChatListModel> models = new ArrayList<>();
        List<String> peers = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = conversation.getLastMsg();
            if (conversation.getType() != TIMConversationType.C2C || last == null || conversation.getPeer().equals(excludePeer)) {
                continue;
            }
            PrivateChatListModel model = new PrivateChatListModel();
            model.setPeer(conversation.getPeer());
            update(model, conversation, last);
            models.add(model);
            peers.add(conversation.getPeer());
        }
        if (peers.isEmpty()) {
            show(list, adapter, models);
            return;
        }
        TCPrivateChatMgr.getInstance().getUsersProfile2(peers, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                show(list, adapter, models);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                for (TIMUserProfile profile : profiles) {
                    for (PrivateChatListModel model : models) {
                        if (model.getPeer().equals(profile.getIdentifier())) {
                            model.setUserName(profile.getNickName());
                            model.setFaceUrl(profile.getFaceUrl());
                        }
                    }
                }
                show(list, adapter, models);
            }
        });
    }

    /**
     * Puts a received message into the row of its conversation (a new row takes the sender's
     * nickname and avatar from the message), newest first, and refreshes the adapter.
     */
    public static void upsertConversation(TIMMessage msg, List<PrivateChatListModel> list, PrivateChatListAdapter adapter) {
        TIMConversation conversation = msg.getConversation();
        PrivateChatListModel row = null;
        for (PrivateChatListModel model : list) {
            if (model.getPeer().equals(conversation.getPeer())) {
                row = model;
            }
        }
        if (row == null) {
            row = new PrivateChatListModel();
            row.setPeer(conversation.getPeer());
            Message message = MessageFactory.getMessage(msg);
            if (message != null) {
                row.setUserName(message.userName);
                row.setFaceUrl(message.faceUrl);
            }
            list.add(row);
        }
        update(row, conversation, msg);
        show(list, adapter, new ArrayList<>(list));
    }

    private static void update(PrivateChatListModel model, TIMConversation conversation, TIMMessage last) {
        model.setMessage(getMessageSummary(last));
        model.setTime(last.timestamp());
        model.setRead(last.isRead());
        model.setUnreadMessageNum(conversation.getUnreadMessageNum());
    }

    private static void show(List<PrivateChatListModel> list, PrivateChatListAdapter adapter, List<PrivateChatListModel> models) {
        Collections.sort(models);
        list.clear();
        list.addAll(models);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
