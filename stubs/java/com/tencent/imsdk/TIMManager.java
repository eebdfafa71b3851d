// Stand-in for Tencent IM v4: TIMManager, a client of the IM service in stubs/server (stubs/server/PROTOCOL.md).
package com.tencent.imsdk;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * After login a poller asks /im/poll every 500 ms for messages above the last seq seen and hands them,
 * on the main thread, to the local history and the message listeners; logout stops it. Listener calls run
 * on the main thread. A poll that the service answers with an error (such as 6208, the user signed in
 * on another device) ends the login (onForceOffline; onUserSigExpired when it is 6206, the sig expired).
 */
public class TIMManager {
    private static final long POLL_MILLIS = 500;
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Keyed by type and peer; touched on the main thread only. */
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";
    private String lastUser = "";
    private volatile long lastSeq;
    /** This login's number on the service; a later login of the same user elsewhere ends it. */
    private volatile long session;
    private boolean connected;
    private ScheduledExecutorService poller;

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public String getVersion() {
        return "4 (stand-in)";
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        // a new login here replaces this one: answers to the old session's polls are no longer for it
        stopPolling();
        JsonObject body = new JsonObject();
        body.addProperty("uid", identifier);
        body.addProperty("sig", userSig);
        ImClient.io.execute(() -> {
            JsonObject reply = ImClient.post("im/login", body);
            ImClient.onMain(() -> {
                if (ImClient.code(reply) != 0) {
                    if (callback != null) callback.onError(ImClient.code(reply), ImClient.message(reply));
                    return;
                }
                if (!identifier.equals(lastUser)) {
                    conversations.clear();
                    lastSeq = 0;
                }
                lastUser = identifier;
                loginUser = identifier;
                session = reply.has("session") ? reply.get("session").getAsLong() : 0;
                startPolling();
                setConnected(true, 0, "");
                if (callback != null) callback.onSuccess();
            });
        });
    }

    /** Stops the poller and ends the login on the service. */
    public void logout(TIMCallBack callback) {
        stopPolling();
        JsonObject body = new JsonObject();
        body.addProperty("uid", loginUser);
        loginUser = "";
        connected = false;
        ImClient.call("im/logout", body, callback);
    }

    /** The stand-in has no offline push service. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        ImClient.onMain(() -> callback.onError(ImClient.NETWORK_ERROR, "no offline push service"));
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations of this login that the app has opened or that have received messages. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        conversations.remove(type + "/" + peer);
        return true;
    }

    private synchronized void startPolling() {
        stopPolling();
        String uid = loginUser;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "im-poll");
            t.setDaemon(true);
            return t;
        });
        poller = executor;
        executor.scheduleWithFixedDelay(() -> poll(uid, executor), 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopPolling() {
        if (poller != null) poller.shutdownNow();
        poller = null;
    }

    private void poll(String uid, ScheduledExecutorService executor) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("after", lastSeq);
        body.addProperty("session", session);
        JsonObject reply = ImClient.post("im/poll", body);
        ImClient.onMain(() -> {
            if (executor != poller) return;
            int code = ImClient.code(reply);
            if (code == ImClient.NETWORK_ERROR) {
                setConnected(false, code, ImClient.message(reply));
            } else if (code != 0) {
                stopPolling();
                loginUser = "";
                connected = false;
                if (userConfig.userStatusListener == null) return;
                if (code == ImClient.SIG_EXPIRED) userConfig.userStatusListener.onUserSigExpired();
                else userConfig.userStatusListener.onForceOffline();
            } else {
                setConnected(true, 0, "");
                deliver(reply);
            }
        });
    }

    private void deliver(JsonObject reply) {
        List<TIMMessage> received = new ArrayList<>();
        if (reply.has("messages")) for (JsonElement element : reply.getAsJsonArray("messages")) {
            JsonObject wire = element.getAsJsonObject();
            long seq = wire.get("seq").getAsLong();
            if (seq <= lastSeq) continue;
            lastSeq = seq;
            String from = TIMElem.string(wire, "from");
            if (from.equals(loginUser)) continue;
            List<TIMElem> elems = new ArrayList<>();
            for (JsonElement e : wire.getAsJsonArray("elems")) {
                TIMElem elem = TIMElem.fromWire(e.getAsJsonObject());
                if (elem != null) elems.add(elem);
            }
            TIMConversation conversation = getConversation(TIMConversationType.valueOf(TIMElem.string(wire, "convType")), TIMElem.string(wire, "peer"));
            TIMMessage message = new TIMMessage(conversation, from, seq, wire.get("time").getAsLong(), elems);
            conversation.received(message);
            received.add(0, message); // newest first: the app's listeners walk a batch from its end
        }
        if (received.isEmpty()) return;
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(new ArrayList<>(received))) break;
        }
    }

    private void setConnected(boolean now, int code, String desc) {
        if (connected == now) return;
        connected = now;
        TIMConnListener listener = userConfig.connectionListener;
        if (listener == null) return;
        if (now) listener.onConnected();
        else listener.onDisconnected(code, desc);
    }
}
