package com.dramevik.chat.peiliao.avtivity.call.room.video.liver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.dramevik.chat.peiliao.avtivity.call.LiverEndActivity;
import com.dramevik.chat.peiliao.avtivity.call.ReceiveLiveRequestFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import okhttp3.FormBody;

/** Jobs 27, 28 and 29 from the anchor's side: an incoming call answered, the viewer paying and ending it, the summary. */
@RunWith(RobolectricTestRunner.class)
public class AnchorVideoChatActivityTest {

    private static final String ANCHOR = "10002";
    private static final String VIEWER = Backend.VIEWER_UID;

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
        // other tests spend the viewer's coins: each call starts with enough for a few minutes
        Backend.server().setCoins(Backend.VIEWER_UID, 500);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theAnchorAnswersAnIncomingCallAndSeesTheSummaryWhenTheViewerEndsIt() {
        TabMenuActivity tabs = Backend.loginAs(ANCHOR, "lena1234");
        ActivityController<AnchorVideoChatActivity> controller = incomingCall(tabs);
        AnchorVideoChatActivity room = controller.get();
        Backend.waitUntil(() -> room.getSupportFragmentManager().findFragmentById(R.id.fgCallCotainer) instanceof ReceiveLiveRequestFragment);

        room.findViewById(R.id.ll_accept_request).performClick();
        Backend.waitUntil(() -> room.findViewById(R.id.rlVdioContent).getVisibility() == View.VISIBLE);
        JsonObject accepted = CallPeer.lastSignal(VIEWER, ANCHOR, 10008);
        String flag = new com.google.gson.JsonParser().parse(accepted.get("param").getAsString()).getAsJsonObject().get("flagId").getAsString();
        // the room's chat group is made, then the viewer is told the chat starts
        Backend.waitUntil(() -> CallPeer.lastSignal(VIEWER, ANCHOR, 10017) != null);

        // the viewer joins the channel, pays a minute and ends the call
        CallPeer.rtc(ANCHOR, ANCHOR + "1", true);
        // the first remote frame starts the call's clock
        Backend.waitUntil(() -> room.getMViewModel().getCallState() > 0);
        CallPeer.post("api/call/minute", new FormBody.Builder().add("uid", VIEWER).add("auid", ANCHOR).add("flag", flag)
                .add("isUseExperince", "1").build());
        CallPeer.sendAs(VIEWER, ANCHOR, 10011, "{\"reason\":\"bye\"}");
        Backend.waitUntil(room::isFinishing);
        CallPeer.rtc(ANCHOR, ANCHOR + "1", false);
        controller.pause().stop().destroy();

        Intent next = CallPeer.nextStarted(room, LiverEndActivity.class);
        assertNotNull(next);
        LiverEndActivity summary = Robolectric.buildActivity(LiverEndActivity.class, next).setup().get();
        TextView coins = summary.findViewById(R.id.tvCoins);
        Backend.waitUntil(() -> coins.getText().toString().equals(summary.getString(R.string.called_earn, "20.0")));
    }

    @Test
    public void aPictureArrivingWithTheInviteStillCountsAsUnread() {
        TabMenuActivity tabs = Backend.loginAs(ANCHOR, "lena1234");
        String sender = Accounts.uidOf(Accounts.newViewer());
        // sent just before the invite, so that one poll of the app hands both over, as one batch
        JsonObject picture = new JsonObject();
        picture.addProperty("type", "Image");
        picture.addProperty("url", Backend.server().baseUrl() + "files/picture.png");
        JsonObject message = new JsonObject();
        message.addProperty("from", sender);
        message.addProperty("convType", "C2C");
        message.addProperty("peer", ANCHOR);
        message.add("elems", new JsonArray());
        message.getAsJsonArray("elems").add(picture);
        CallPeer.postJson("im/sendAs", message);
        incomingCall(tabs);
        TextView unread = tabs.findViewById(R.id.tv_message_pot);
        // earlier tests may have left her other chats unread: the count shown is the total, this picture included
        Backend.waitUntil(() -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, sender).getUnreadMessageNum() == 1
                && unread.getText().toString().equals(String.valueOf(TIMManager.getInstance().getConversationList().stream()
                        .filter(c -> c.getType() == TIMConversationType.C2C).mapToLong(TIMConversation::getUnreadMessageNum).sum())));
    }

    @Test
    public void anInviteStillRingsWhenTheNetworkTimeServerIsDown() throws Exception {
        TabMenuActivity tabs = Backend.loginAs(ANCHOR, "lena1234");
        String timeUrl = AppConfig.NETWORK_TIME_URL;
        networkTimeUrl(Backend.closedAddress() + "time");
        try {
            incomingCall(tabs);
        } finally {
            networkTimeUrl(timeUrl);
        }
    }

    /** Points AppConfig's network time URL elsewhere: it is a static final, which reflection can't set, so through Unsafe. */
    private static void networkTimeUrl(String url) throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Field field = AppConfig.class.getField("NETWORK_TIME_URL");
        Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        unsafeClass.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, url);
    }

    /** The played viewer's invite reaches the main tabs' incoming-call listener, which opens the call screen. */
    static ActivityController<AnchorVideoChatActivity> incomingCall(TabMenuActivity tabs) {
        Backend.waitUntil(() -> ANCHOR.equals(TIMManager.getInstance().getLoginUser()));
        CallPeer.dropStaleCallListeners(tabs);
        CallPeer.sendAs(VIEWER, ANCHOR, 10007, "{\"isLiver\":false,\"pub_id\":\"\"}");
        Intent[] started = new Intent[1];
        Backend.waitUntil(() -> (started[0] = shadowOf(tabs).getNextStartedActivity()) != null
                && started[0].getComponent() != null && AnchorVideoChatActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(AnchorVideoChatActivity.class, started[0]).setup();
    }
}
