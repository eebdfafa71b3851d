package com.dramevik.chat.peiliao.avtivity.call.room.video.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.avtivity.call.StartVideoCallFragment;
import com.dramevik.chat.peiliao.avtivity.call.ViewerCallEndActivity;
import com.dramevik.chat.peiliao.dialog.CommonTipDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Jobs 26, 28 and 29 from the viewer's side: calling an anchor, the paid call, hanging up. */
@RunWith(RobolectricTestRunner.class)
public class ViewerVideoChatActivityTest {

    private static final String ANCHOR = "10001";

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
        // the ringtone: Robolectric's player plays any source for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theViewerCallsAnAnchorWhoAnswersPaysPerMinuteAndHangsUp() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        ViewerVideoChatActivity room = call(tabs, ANCHOR);
        Backend.waitUntil(() -> room.getSupportFragmentManager().findFragmentById(R.id.fgCallCotainer) instanceof StartVideoCallFragment);
        Backend.waitUntil(() -> lastSignal(ANCHOR, 10007) != null);

        // the anchor answers: the server gives the call its flag, the anchor sends it and joins the channel
        String flag = post("api/call/status", new FormBody.Builder().add("uid", Backend.VIEWER_UID).add("auid", ANCHOR)
                .add("code", "2").add("pub_id", "").add("isFromLiver", "0").build()).getAsJsonObject("data").get("flag").getAsString();
        sendAs(ANCHOR, Backend.VIEWER_UID, 10008, "{\"flagId\":\"" + flag + "\"}");
        Backend.waitUntil(() -> room.findViewById(R.id.rlVdioContent).getVisibility() == View.VISIBLE);
        rtcJoin(ANCHOR, ANCHOR + "0");

        double before = Backend.server().coins(Backend.VIEWER_UID);
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == before - 10);

        room.findViewById(R.id.btn_Close).performClick();
        confirmTip(room);
        Backend.waitUntil(room::isFinishing);
        Intent end = shadowOf(room).getNextStartedActivity();
        assertEquals(ViewerCallEndActivity.class.getName(), end.getComponent().getClassName());

        // job 29: the viewer rates the anchor five stars
        ViewerCallEndActivity rating = Robolectric.buildActivity(ViewerCallEndActivity.class, end).setup().get();
        TabLayout levels = rating.findViewById(R.id.tabCommend);
        ViewPager pages = rating.findViewById(R.id.viewpager);
        Backend.waitUntil(() -> pages.getAdapter().getCount() == 5);
        levels.getTabAt(4).select();
        rating.findViewById(R.id.btOk).performClick();
        Backend.waitUntil(rating::isFinishing);
        assertEquals("Thanks for your review", ShadowToast.getTextOfLatestToast());
    }

    /** The call button of an online user in the home lists (SubHomePageFragment's OnlineUserAdapter listener). */
    static ViewerVideoChatActivity call(TabMenuActivity tabs, String anchor) {
        AbsVideoChatActivity.Companion.start(tabs, anchor, "", true, null);
        return Robolectric.buildActivity(ViewerVideoChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    /** Confirms the CommonTipDialog that the activity shows. */
    static void confirmTip(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipDialog) {
                ((CommonTipDialog) f).getDialog().findViewById(R.id.btnTipConfirm).performClick();
                return;
            }
        }
        throw new AssertionError("no tip dialog");
    }

    // ---- the peer, played through the server

    private static final OkHttpClient http = new OkHttpClient();

    static JsonObject post(String path, RequestBody body) {
        Request request = new Request.Builder().url(Backend.server().baseUrl() + path).post(body).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject postJson(String path, JsonObject json) {
        return post(path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
    }

    /** A call signal (TCPeiLiaoMgr's userAction) from one user to another. */
    static void sendAs(String from, String to, int action, String param) {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", from);
        bean.addProperty("nickName", "peer");
        bean.addProperty("userAction", action);
        bean.addProperty("param", param);
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", bean.toString());
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject msg = new JsonObject();
        msg.addProperty("from", from);
        msg.addProperty("convType", "C2C");
        msg.addProperty("peer", to);
        msg.add("elems", elems);
        postJson("im/sendAs", msg);
    }

    /** The last call signal of the given action that reached uid, or null. */
    static JsonObject lastSignal(String uid, int action) {
        JsonObject q = new JsonObject();
        q.addProperty("uid", uid);
        q.addProperty("after", 0);
        JsonObject found = null;
        for (com.google.gson.JsonElement m : postJson("im/poll", q).getAsJsonArray("messages")) {
            for (com.google.gson.JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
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

    static void rtcJoin(String channel, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        o.addProperty("uid", uid);
        postJson("rtc/join", o);
    }
}
