package com.dramevik.chat.peiliao.avtivity.call;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.dialog.CommonTipDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The other side of a call in the call tests, played through stubs/server (its API, IM and RTC membership). */
public final class CallPeer {

    private CallPeer() {
    }

    // ---- the peer, played through the server

    private static final OkHttpClient http = new OkHttpClient();

    public static JsonObject post(String path, RequestBody body) {
        Request request = new Request.Builder().url(Backend.server().baseUrl() + path).post(body).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JsonObject postJson(String path, JsonObject json) {
        return post(path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
    }

    /** A call signal (TCPeiLiaoMgr's userAction) from one user to another. */
    public static void sendAs(String from, String to, int action, String param) {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", from);
        bean.addProperty("nickName", "peer");
        bean.addProperty("userAction", action);
        bean.addProperty("param", param);
        send(from, "C2C", to, bean.toString());
    }

    /** An IM message of text elements from a user to a peer or group (convType C2C or Group); returns the server's reply. */
    public static JsonObject send(String from, String convType, String peer, String... texts) {
        JsonArray elems = new JsonArray();
        for (String text : texts) {
            JsonObject elem = new JsonObject();
            elem.addProperty("type", "Text");
            elem.addProperty("text", text);
            elems.add(elem);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("from", from);
        msg.addProperty("convType", convType);
        msg.addProperty("peer", peer);
        msg.add("elems", elems);
        return postJson("im/sendAs", msg);
    }

    /** The played anchor answers the viewer: the server gives the call its flag, she sends it; returns once the room shows. */
    public static String answer(FragmentActivity room, String anchor) {
        String flag = post("api/call/status", new FormBody.Builder().add("uid", Backend.VIEWER_UID).add("auid", anchor)
                .add("code", "2").add("pub_id", "").add("isFromLiver", "0").build()).getAsJsonObject("data").get("flag").getAsString();
        sendAs(anchor, Backend.VIEWER_UID, 10008, "{\"flagId\":\"" + flag + "\"}");
        Backend.waitUntil(() -> room.findViewById(R.id.rlVdioContent).getVisibility() == android.view.View.VISIBLE);
        return flag;
    }

    /** The played anchor leaves the channel and closes the call with the viewer, as her summary screen does; returns its summary. */
    public static JsonObject endCall(String anchor, String flag) {
        rtc(anchor, anchor + "0", false);
        return post("api/call/end", new FormBody.Builder().add("uid", Backend.VIEWER_UID).add("auid", anchor).add("flag", flag).build())
                .getAsJsonObject("data");
    }

    /** The last call signal of the given action that reached uid from the given sender, or null. */
    public static JsonObject lastSignal(String uid, String from, int action) {
        JsonObject q = new JsonObject();
        q.addProperty("uid", uid);
        q.addProperty("after", 0);
        JsonObject found = null;
        for (JsonElement m : postJson("im/poll", q).getAsJsonArray("messages")) {
            if (!from.equals(m.getAsJsonObject().get("from").getAsString())) continue;
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
                JsonObject elem = e.getAsJsonObject();
                if (!"Text".equals(elem.get("type").getAsString())) continue;
                try {
                    JsonObject bean = JsonParser.parseString(elem.get("text").getAsString()).getAsJsonObject();
                    if (bean.has("userAction") && bean.get("userAction").getAsInt() == action) found = bean;
                } catch (RuntimeException notJson) {
                    // a chat text
                }
            }
        }
        return found;
    }

    /** How many call signals of the given action reached uid from the given sender. */
    public static int signals(String uid, String from, int action) {
        JsonObject q = new JsonObject();
        q.addProperty("uid", uid);
        q.addProperty("after", 0);
        int n = 0;
        for (JsonElement m : postJson("im/poll", q).getAsJsonArray("messages")) {
            if (!from.equals(m.getAsJsonObject().get("from").getAsString())) continue;
            String text = m.getAsJsonObject().getAsJsonArray("elems").get(0).getAsJsonObject().has("text")
                    ? m.getAsJsonObject().getAsJsonArray("elems").get(0).getAsJsonObject().get("text").getAsString() : "";
            if (text.contains("\"userAction\":" + action + ",") || text.contains("\"userAction\":" + action + "}")) n++;
        }
        return n;
    }

    /** Joins (true) or leaves (false) an RTC channel as uid. */
    public static void rtc(String channel, String uid, boolean join) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        o.addProperty("uid", uid);
        postJson(join ? "rtc/join" : "rtc/leave", o);
    }

    /** uid's connection to the RTC channel drops (Agora's offline reason 1): it is gone without having left. */
    public static void rtcDrop(String channel, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        o.addProperty("uid", uid);
        o.addProperty("dropped", true);
        postJson("rtc/leave", o);
    }

    /**
     * Tests leave their main tabs open (nothing destroys them), so TCPeiLiaoMgr still holds the incoming-call
     * listeners of earlier tests' TabMenuActivity; the first one would take the call. Drops all but the given one's.
     */
    public static void dropStaleCallListeners(Object tabs) {
        try {
            java.lang.reflect.Field f = com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr.class.getDeclaredField("listeners");
            f.setAccessible(true);
            java.util.List<?> listeners = (java.util.List<?>) f.get(com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr.getInstance());
            for (Object l : listeners) {
                Class<?> outer = l.getClass().getEnclosingClass();
                if (outer == tabs.getClass()) {
                    java.lang.reflect.Field owner = l.getClass().getDeclaredField("this$0");
                    owner.setAccessible(true);
                    if (owner.get(l) != tabs) listeners.remove(l);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next start of the given screen, past the permission requests and other starts before it. */
    public static android.content.Intent nextStarted(android.app.Activity activity, Class<?> screen) {
        android.content.Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    /** Confirms the CommonTipDialog that the activity shows. */
    public static void confirmTip(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipDialog) {
                ((CommonTipDialog) f).getDialog().findViewById(R.id.btnTipConfirm).performClick();
                return;
            }
        }
        throw new AssertionError("no tip dialog");
    }
}
