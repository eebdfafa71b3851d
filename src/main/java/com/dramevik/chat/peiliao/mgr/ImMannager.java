package com.dramevik.chat.peiliao.mgr;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * The IM side of the private chat: read marks, the unread count, the peer check before a first
 * message, and this user's IM nickname and avatar (carried in the messages this user sends).
 */
public class ImMannager {

    private static ImMannager instance = new ImMannager();

    private String nickName = "";
    private String profileImageUrl = "";

    private ImMannager() {
    }

    public static ImMannager getInstance() {
        return instance;
    }

    public interface CommonCallBack {
        void onSuccess3();

        void onError(int code, String desc);
    }

    /**
     * A peer can be written to once the IM service knows it; an unknown uid fails with code 20003,
     * as a send to it would.
     */
    public void checkAndAddFriend(String peer, final CommonCallBack callBack) {
        TCPrivateChatMgr.getInstance().getUsersProfile2(Collections.singletonList(peer), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                if (profiles.isEmpty()) {
                    callBack.onError(20003, "no such user: " + peer);
                } else {
                    callBack.onSuccess3();
                }
            }
        });
    }

    /**
     * Marks every message of the conversation read.
     */
    public void setConversationRead(TIMConversation conversation) {
        conversation.setReadMessage(null, null);
    }

    /**
     * Marks the messages of its conversation read up to this one.
     */
    public void setMessageRead(TIMMessage message) {
        message.getConversation().setReadMessage(message, null);
    }

    /**
     * Unread messages of all private (C2C) conversations.
     */
    public long getUnreadCount() {
        long unread = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.C2C) {
                unread += conversation.getUnreadMessageNum();
            }
        }
        return unread;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * Called after the IM login with the profile of the logged-in user.
     */
    public void updateProfile(String nickName, String profileImageUrl) {
        setNickName(nickName);
        setProfileImageUrl(profileImageUrl);
    }
}
