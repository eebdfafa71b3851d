package com.dramevik.chat.peiliao.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivityTest;
import com.dramevik.chat.peiliao.mine.MineVipActivity;
import com.dramevik.chat.utils.ChannelUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import okhttp3.FormBody;

/** Job 30: the viewer draws a chat topic in a call, free while free draws last, then paid. */
@RunWith(RobolectricTestRunner.class)
public class TopicsSelectorDialogTest {

    private static final String ANCHOR = "10001";

    private ActivityController<ViewerVideoChatActivity> controller;
    private String flag;

    @Before
    public void backend() {
        Backend.server();
        // other tests spend the viewer's coins: each call starts with enough for a few minutes
        Backend.server().setCoins(Backend.VIEWER_UID, 500);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theViewerDrawsAFreeTopicThenPaysOrGoesForVip() {
        // one free draw left (a VIP plan adds more)
        while (freeCount() > 1) {
            draw();
        }
        ViewerVideoChatActivity room = enterCall();
        TopicsSelectorDialog selector = openSelector(room);
        TextView count = selector.getDialog().findViewById(R.id.tv_topic_free_count);
        View start = selector.getDialog().findViewById(R.id.tv_topic_start);
        Backend.waitUntil(() -> count.getText().toString().contains("1") && start.isEnabled());
        ListView chat = room.findViewById(R.id.lstvChatLine);
        int lines = chat.getAdapter().getCount();

        // the free draw: the list spins, lands on the server's pick, sends it to the room and shows it
        start.performClick();
        Backend.waitUntil(() -> freeCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog content = ShadowDialog.getLatestDialog();
        assertTrue(content instanceof TopicContentDialog);
        String topic = ((TextView) content.findViewById(R.id.tv_topic_content)).getText().toString();
        assertTrue(topic.endsWith("?") || topic.endsWith("."));
        assertEquals(lines + 1, chat.getAdapter().getCount());
        assertTrue(count.getText().toString().contains("0"));
        content.findViewById(R.id.iv_topic_content_close).performClick();

        // the free-count label shows the rules for viewers
        count.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof TopicRuleDialog);
        assertEquals("Each draw picks a random topic.\nVIP members get free draws.",
                ((TextView) rules.findViewById(R.id.tv_topic_rule)).getText().toString());
        rules.dismiss();

        // no free draw left: the next tap offers paying or VIP; paying charges the topic's price
        start.performClick();
        Dialog noFree = ShadowDialog.getLatestDialog();
        assertTrue(noFree instanceof NoFreeCountDialog && noFree.isShowing());
        double before = Backend.server().coins(Backend.VIEWER_UID);
        noFree.findViewById(R.id.tv_tipic_pay).performClick();
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == before - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TopicContentDialog);
        assertEquals(lines + 2, chat.getAdapter().getCount());

        // or the viewer goes for VIP instead (this channel's VIP screen)
        ShadowDialog.getLatestDialog().dismiss();
        start.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_topic_tovip).performClick();
        Class<?> vip = ChannelUtils.isNativeChannel() ? WebActivity.class : MineVipActivity.class;
        assertEquals(vip.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        hangUp(room);
    }

    private static void draw() {
        CallPeer.post("api/topic/request", new FormBody.Builder().add("user_type", "1")
                .add("uid", Backend.VIEWER_UID).add("auid", ANCHOR).add("is_pay", "0").build());
    }

    private static int freeCount() {
        JsonObject reply = CallPeer.post("api/topic/freecount", new FormBody.Builder().add("uid", Backend.VIEWER_UID).build());
        return reply.getAsJsonObject("data").get("leftNums").getAsInt();
    }

    /** The viewer calls the anchor from the main tabs, and the anchor, played through the server, answers. */
    private ViewerVideoChatActivity enterCall() {
        controller = ViewerVideoChatActivityTest.call(Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD), ANCHOR);
        ViewerVideoChatActivity room = controller.get();
        flag = CallPeer.answer(room, ANCHOR);
        double coins = Backend.server().coins(Backend.VIEWER_UID);
        CallPeer.rtc(ANCHOR, ANCHOR + "0", true);
        // the first minute is charged once the anchor's video is up; the next one a minute later
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == coins - 10);
        return room;
    }

    /** The topic button of the call room. */
    private static TopicsSelectorDialog openSelector(ViewerVideoChatActivity room) {
        room.findViewById(R.id.ivTopic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TopicsSelectorDialog selector = find(room.getSupportFragmentManager());
        assertTrue(selector != null && selector.getDialog().isShowing());
        return selector;
    }

    private static TopicsSelectorDialog find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TopicsSelectorDialog) return (TopicsSelectorDialog) f;
            TopicsSelectorDialog inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private void hangUp(ViewerVideoChatActivity room) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        ViewerVideoChatActivityTest.hangUp(room);
        CallPeer.endCall(ANCHOR, flag);
        controller.pause().stop().destroy();
    }
}
