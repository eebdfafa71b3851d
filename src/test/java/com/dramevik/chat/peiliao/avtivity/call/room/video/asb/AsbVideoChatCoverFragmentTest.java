package com.dramevik.chat.peiliao.avtivity.call.room.video.asb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.model.ChatLineModel;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivityTest;
import com.dramevik.chat.peiliao.avtivity.call.room.view.RoomInput;
import com.dramevik.chat.peiliao.fragment.GiftDialogFragment;
import com.dramevik.chat.peiliao.mgr.TCChatRoomMgr;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;


/** Job 28 inside a live call, from the viewer's side: the room's chat, a gift to the anchor, the beauty panel. */
@RunWith(RobolectricTestRunner.class)
public class AsbVideoChatCoverFragmentTest {

    private static final String ANCHOR = "10001";
    private static final String VIEWER = Backend.VIEWER_UID;

    private ActivityController<ViewerVideoChatActivity> controller;
    private String flag;

    @Before
    public void backend() {
        Backend.server();
        Backend.server().setCoins(VIEWER, 500);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theViewerChatsWithTheAnchorInTheRoomAndSendsHerAGift() {
        ViewerVideoChatActivity room = enterCall();
        // the anchor's side makes the room's chat group (named by her uid) and tells the viewer the chat starts
        CallPeer.postJson("im/group/delete", group());
        JsonObject create = group();
        create.addProperty("type", "AVChatRoom");
        create.addProperty("name", ANCHOR);
        assertEquals(0, CallPeer.postJson("im/group/create", create).get("code").getAsInt());
        ListView chat = room.findViewById(R.id.lstvChatLine);
        int lines = chat.getAdapter().getCount();
        CallPeer.sendAs(ANCHOR, VIEWER, 10017, "");
        // two lines of hers, sent before the viewer joins the group, reach it in one IM batch
        sendToRoom(line("Hi Ken"));
        sendToRoom(line("Are you there?"));
        // the viewer joins the group (a call signal in the same IM batch keeps the batch from the room's chat)
        Backend.waitUntil(AsbVideoChatCoverFragmentTest::inRoomGroup);

        // her lines show in the viewer's list in the order she sent them
        Backend.waitUntil(() -> chat.getAdapter().getCount() == lines + 2);
        assertEquals(ANCHOR, ((ChatLineModel) chat.getAdapter().getItem(lines)).userId);
        assertTrue(((ChatLineModel) chat.getAdapter().getItem(lines)).msg.contains("Hi Ken"));
        assertTrue(((ChatLineModel) chat.getAdapter().getItem(lines + 1)).msg.contains("Are you there?"));

        // the viewer's line: the chat button opens the input, the send button sends it to the group
        room.findViewById(R.id.ll_public_chat).performClick();
        RoomInput input = room.findViewById(R.id.roomEdit);
        assertEquals(View.VISIBLE, input.getVisibility());
        int said = roomMessages("Hello Mia");
        input.getInputView().setText("Hello Mia");
        input.findViewById(R.id.btn_send).performClick();
        assertEquals(lines + 3, chat.getAdapter().getCount());
        Backend.waitUntil(() -> roomMessages("Hello Mia") == said + 1);

        // a gift: the room's gift button opens the panel; the first gift is a rose (5 coins, 4 to the anchor)
        GiftDialogFragment gifts = openGiftPanel(room);
        pickGift(gifts, 0);
        double coins = Backend.server().coins(VIEWER);
        int announced = roomMessages("\"userAction\":257");
        gifts.getDialog().findViewById(R.id.btnSendGift).performClick();
        Backend.waitUntil(() -> Backend.server().coins(VIEWER) == coins - 5);
        // the panel closes and the gift is announced in the room (257)
        Backend.waitUntil(() -> !gifts.isAdded());
        Backend.waitUntil(() -> roomMessages("\"userAction\":257") == announced + 1);

        JsonObject end = hangUp(room);
        assertEquals("4.0", end.get("live_gain").getAsString());
    }

    @Test
    public void theBeautyButtonShowsThePanelAndATapBesideItHidesIt() {
        ViewerVideoChatActivity room = enterCall();
        View panel = room.findViewById(R.id.agora_beauty_layout);
        View foot = room.findViewById(R.id.footContentFrame);
        assertEquals(View.GONE, panel.getVisibility());

        room.findViewById(R.id.ivBeautyClick).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, foot.getVisibility());

        room.findViewById(R.id.view_hide_beauty).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, foot.getVisibility());
        hangUp(room);
    }

    @Test
    public void theChatInputsAddButtonOpensTheMorePanelAndATapAgainClosesIt() {
        ViewerVideoChatActivity room = enterCall();
        room.findViewById(R.id.ll_public_chat).performClick();
        RoomInput input = room.findViewById(R.id.roomEdit);
        View more = input.findViewById(R.id.morePanel);
        input.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        input.findViewById(R.id.btn_add).performClick();
        assertEquals(View.GONE, more.getVisibility());
        hangUp(room);
    }

    @Test
    public void aGiftDearerThanTheViewersCoinsLeadsToTheRechargePage() {
        Backend.server().setCoins(VIEWER, 100);
        ViewerVideoChatActivity room = enterCall();
        // the third gift, a car, costs 200
        GiftDialogFragment gifts = openGiftPanel(room);
        pickGift(gifts, 2);
        gifts.getDialog().findViewById(R.id.btnSendGift).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing() && gifts.isAdded());
        tip.findViewById(R.id.btnConfirm).performClick();
        Intent recharge = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(100, Backend.server().coins(VIEWER), 0);
        hangUp(room);
    }

    /** The viewer calls the anchor from the main tabs, and the anchor, played through the server, answers. */
    private ViewerVideoChatActivity enterCall() {
        controller = ViewerVideoChatActivityTest.call(Backend.loginAs(VIEWER, Backend.VIEWER_PASSWORD), ANCHOR);
        ViewerVideoChatActivity room = controller.get();
        flag = CallPeer.answer(room, ANCHOR);
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** The viewer hangs up. Returns the call's summary. */
    private JsonObject hangUp(ViewerVideoChatActivity room) {
        ViewerVideoChatActivityTest.hangUp(room);
        controller.pause().stop().destroy();
        return endCall();
    }

    /** The anchor's side closes the call and drops the room's group, also when a test failed halfway, so no call stays live. */
    @After
    public void endCallOnTheServer() {
        if (flag != null) {
            endCall();
        }
    }

    private JsonObject endCall() {
        CallPeer.postJson("im/group/delete", group());
        return CallPeer.endCall(ANCHOR, flag);
    }

    /** Whether the viewer's chat-room manager holds the room's group (set on joining, dropped when a call ends). */
    private static boolean inRoomGroup() {
        try {
            Field f = TCChatRoomMgr.class.getDeclaredField("groupConversation");
            f.setAccessible(true);
            return f.get(TCChatRoomMgr.getInstance()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject group() {
        JsonObject o = new JsonObject();
        o.addProperty("uid", ANCHOR);
        o.addProperty("groupId", ANCHOR);
        return o;
    }

    /** The anchor's chat line (260) as the room's group carries it. */
    private static String line(String text) {
        JsonObject line = new JsonObject();
        line.addProperty("userAction", 260);
        line.addProperty("userId", ANCHOR);
        line.addProperty("nickName", "Mia");
        line.addProperty("msg", "{\"normal_Msg\":\"" + text + "\"}");
        return line.toString();
    }

    /** A text line from the anchor to the room's group. */
    private static void sendToRoom(String text) {
        assertEquals(0, CallPeer.send(ANCHOR, "Group", ANCHOR, text).get("code").getAsInt());
    }

    /** How many of the viewer's messages in the room's group reached the anchor holding the given text (custom data decoded). */
    private static int roomMessages(String part) {
        JsonObject q = new JsonObject();
        q.addProperty("uid", ANCHOR);
        q.addProperty("after", 0);
        int n = 0;
        for (JsonElement e : CallPeer.postJson("im/poll", q).getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!"Group".equals(m.get("convType").getAsString()) || !ANCHOR.equals(m.get("peer").getAsString())
                    || !VIEWER.equals(m.get("from").getAsString())) continue;
            for (JsonElement x : m.getAsJsonArray("elems")) {
                JsonObject elem = x.getAsJsonObject();
                String text = elem.has("text") ? elem.get("text").getAsString()
                        : elem.has("data") ? new String(Base64.getDecoder().decode(elem.get("data").getAsString()), StandardCharsets.UTF_8) : "";
                if (text.contains(part)) n++;
            }
        }
        return n;
    }

    /** The room's gift button; the panel lists the gift catalogue once it has come. */
    private static GiftDialogFragment openGiftPanel(ViewerVideoChatActivity room) {
        room.findViewById(R.id.ivGift).performClick();
        GiftDialogFragment gifts = giftPanel(room);
        Backend.waitUntil(() -> ((ViewPager) gifts.getDialog().findViewById(R.id.viewpager)).getAdapter().getCount() > 0);
        return gifts;
    }

    private static void pickGift(GiftDialogFragment gifts, int position) {
        RecyclerView firstPage = (RecyclerView) ((ViewPager) gifts.getDialog().findViewById(R.id.viewpager)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        firstPage.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GiftDialogFragment giftPanel(ViewerVideoChatActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : room.getSupportFragmentManager().getFragments()) {
            if (!page.isAdded()) continue;
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof GiftDialogFragment && f.isAdded()) {
                    assertTrue(((GiftDialogFragment) f).getDialog().isShowing());
                    return (GiftDialogFragment) f;
                }
            }
        }
        throw new AssertionError("no gift panel");
    }
}
