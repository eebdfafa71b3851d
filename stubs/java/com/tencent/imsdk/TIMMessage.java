// Stand-in for Tencent IM v4: TIMMessage (kept in memory in its conversation's local history).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private boolean self;
    private boolean read;
    private long seq;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMMessageOfflinePushSettings offlinePushSettings;

    public TIMMessage() {
    }

    /** A message from the IM service; time is in seconds (milliseconds are taken too). */
    TIMMessage(TIMConversation conversation, String sender, long seq, long time, List<TIMElem> elems) {
        this.conversation = conversation;
        this.sender = sender;
        this.seq = seq;
        // Times above 100,000,000,000 are read as milliseconds, so 150,000,000,000 becomes
        // 150,000,000 seconds; smaller values stay as seconds.
        this.timestamp = time > 100_000_000_000L ? time / 1000 : time;
        this.elems.addAll(elems);
        status = TIMMessageStatus.SendSucc;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    /** 0 when the elem is added. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    List<TIMElem> elements() {
        return elems;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    void markRead() {
        read = true;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /**
     * The service's seq stands as the ID here, so a message that was never sent reports 0.
     */
    public long getMsgUniqueId() {
        return seq;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(sender), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                callback.onSuccess(profiles.isEmpty() ? null : profiles.get(0));
            }
        });
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Deletes the message from its conversation's local history. */
    public boolean remove() {
        // The status changes even when no conversation holds the message, which then returns
        // false.
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeLocal(this);
    }

    void sending(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
        self = true;
        read = true;
        status = TIMMessageStatus.Sending;
    }

    void sent(long seq, long time) {
        this.seq = seq;
        this.timestamp = time > 100_000_000_000L ? time / 1000 : time;
        status = TIMMessageStatus.SendSucc;
    }

    void failed() {
        status = TIMMessageStatus.SendFail;
    }
}
