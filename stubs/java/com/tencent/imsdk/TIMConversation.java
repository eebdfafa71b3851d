// Stand-in for Tencent IM v4: TIMConversation (local history in memory, sends through /im/send).
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first; touched on the main thread only. */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String from = TIMManager.getInstance().getLoginUser();
        msg.sending(this, from);
        messages.add(msg);
        ImClient.io.execute(() -> {
            JsonObject reply;
            try {
                JsonArray elems = new JsonArray();
                for (TIMElem elem : msg.elements()) elems.add(elem.toWire());
                JsonObject body = new JsonObject();
                body.addProperty("from", from);
                body.addProperty("convType", type.name());
                body.addProperty("peer", peer);
                body.add("elems", elems);
                reply = ImClient.post("im/send", body);
            } catch (IOException e) {
                reply = new JsonObject();
                reply.addProperty("code", ImClient.NETWORK_ERROR);
                reply.addProperty("message", e.toString());
            }
            JsonObject result = reply;
            ImClient.onMain(() -> {
                if (ImClient.code(result) == 0) {
                    msg.sent(result.get("seq").getAsLong(), result.get("time").getAsLong());
                    if (callback != null) callback.onSuccess(msg);
                } else {
                    msg.failed();
                    if (callback != null) callback.onError(ImClient.code(result), ImClient.message(result));
                }
            });
        });
    }

    /** Up to count messages older than last (the newest when last is null), newest first. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(messages.get(i));
        ImClient.onMain(() -> callback.onSuccess(page));
    }

    /** Marks every message up to msg (all of them when msg is null) as read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callback) {
        int end = msg == null ? messages.size() : messages.indexOf(msg) + 1;
        // Read marks stay in memory and the callback always succeeds; the SDK also reports read
        // state to the server.
        for (int i = 0; i < end; i++) messages.get(i).markRead();
        if (callback != null) ImClient.onMain(callback::onSuccess);
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : messages) if (!message.isRead()) unread++;
        return unread;
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void received(TIMMessage msg) {
        messages.add(msg);
    }

    boolean removeLocal(TIMMessage msg) {
        return messages.remove(msg);
    }

    @Override
    public String toString() {
        return "TIMConversation{" + type + ", " + peer + ", " + messages.size() + " messages}";
    }
}
