/*
 * Drives the viewer's side of a paid video call end to end under Robolectric against the local
 * server from Backend, with CallPeer acting for the anchor (answering, joining the channel, ending
 * the call). Each test logs the fixed viewer in, starts a call through call(), and checks screens,
 * toasts and server state such as coin balances, signal counts and call history. Coins are server
 * state shared by all tests, so backend() resets them to 500 before each test, and tests that
 * lower them put 500 back in a finally block. call() and hangUp() are public so other call tests
 * can enter and leave a room the same way.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.dramevik.chat.peiliao.avtivity.call.StartVideoCallFragment;
import com.dramevik.chat.peiliao.avtivity.call.ViewerCallEndActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm;
import com.dramevik.chat.peiliao.dialog.NoCoinDialog;
import com.google.gson.JsonArray;

import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.FormBody;

/** Jobs 26, 28, 29 and 17 from the viewer's side: calling an anchor, the paid call, hanging up, following her from the room. */
@RunWith(RobolectricTestRunner.class)
public class ViewerVideoChatActivityTest {

    /**
     * The anchor most tests call and let answer; tests whose anchor must never answer use "10003"
     * locally instead.
     */
    private static final String ANCHOR = "10001";

    /**
     * Runs before each test; Backend.server() is called before setCoins so the server exists when
     * its balances are set.
     */
    @Before
    public void backend() {
        // Routes the app's log output to standard output so it shows beside the test results.
        ShadowLog.stream = System.out;
        Backend.server();
        // other tests spend the viewer's coins: each call starts with enough for a few minutes
        Backend.server().setCoins(Backend.VIEWER_UID, 500);
        // the ringtone: Robolectric's player plays any source for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theViewerCallsAnAnchorWhoAnswersPaysPerMinuteAndHangsUp() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // call() returns only once the invite is on the server, so the ringing fragment checked
        // next is already in place.
        ActivityController<ViewerVideoChatActivity> controller = call(tabs, ANCHOR);
        ViewerVideoChatActivity room = controller.get();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.fgCallCotainer) instanceof StartVideoCallFragment);

        // the anchor answers and joins the channel
        String flag = CallPeer.answer(room, ANCHOR);
        CallPeer.rtc(ANCHOR, ANCHOR + "0", true);

        // The balance is read after the anchor joins; the wait holds until one 10-coin charge
        // lands on top of it, e.g. 500 becoming 490.
        double before = Backend.server().coins(Backend.VIEWER_UID);
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == before - 10);

        // Signals from earlier tests stay on the server, so the count before hanging up is kept
        // and the wait looks for exactly one more.
        int hangUps = CallPeer.signals(ANCHOR, Backend.VIEWER_UID, 10011);
        hangUp(room);
        // the anchor is told (10011), leaves and closes the call
        Backend.waitUntil(() -> CallPeer.signals(ANCHOR, Backend.VIEWER_UID, 10011) == hangUps + 1);
        // Closing the call with the flag from answer() lets the room go on to the end screen that
        // nextStarted looks for below.
        CallPeer.endCall(ANCHOR, flag);
        controller.pause().stop().destroy();
        Intent end = CallPeer.nextStarted(room, ViewerCallEndActivity.class);
        assertNotNull(end);

        // job 29: the viewer rates the anchor five stars
        ViewerCallEndActivity rating = Robolectric.buildActivity(ViewerCallEndActivity.class, end).setup().get();
        TabLayout levels = rating.findViewById(R.id.tabCommend);
        ViewPager pages = rating.findViewById(R.id.viewpager);
        // Waits for all five rating pages; tab index 4 is the fifth, the five-star level.
        Backend.waitUntil(() -> pages.getAdapter().getCount() == 5);
        levels.getTabAt(4).select();
        rating.findViewById(R.id.btOk).performClick();
        Backend.waitUntil(rating::isFinishing);
        assertEquals("Thanks for your review", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theViewerFollowsTheAnchorFromTheRoom() {
        // Unfollows first so the follow button starts visible whatever earlier runs left behind.
        CallPeer.post("api/relation/unfollow", new FormBody.Builder().add("fromuid", Backend.VIEWER_UID).add("touid", ANCHOR).build());
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        ActivityController<ViewerVideoChatActivity> controller = call(tabs, ANCHOR);
        ViewerVideoChatActivity room = controller.get();
        String flag = CallPeer.answer(room, ANCHOR);

        View follow = room.findViewById(R.id.tv_concern);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The button hiding shows the app's side; the relation status then confirms the follow
        // reached the server.
        Backend.waitUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(CallPeer.post("api/relation/status", new FormBody.Builder().add("fromuid", Backend.VIEWER_UID).add("touid", ANCHOR).build())
                .getAsJsonObject("data").get("is_follow").getAsBoolean());

        hangUp(room);
        CallPeer.endCall(ANCHOR, flag);
        controller.pause().stop().destroy();
    }

    @Test
    public void hangingUpBeforeTheAnswerCancelsTheCall() {
        // An anchor this test never answers for, so the call is still ringing when the viewer
        // hangs up.
        String anchor = "10003";
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // Cancel signals (10012) from earlier tests stay on the server; the count taken here lets
        // the wait below look for one more.
        int ends = CallPeer.signals(anchor, Backend.VIEWER_UID, 10012);
        ActivityController<ViewerVideoChatActivity> controller = call(tabs, anchor);
        // the hang-up button shows after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View hangUp = controller.get().findViewById(R.id.iv_hang_up);
        assertEquals(View.VISIBLE, hangUp.getVisibility());
        hangUp.performClick();
        // The room finishes at once on the click, while the cancel signal reaches the server
        // later, hence the wait that follows.
        assertTrue(controller.get().isFinishing());
        Backend.waitUntil(() -> CallPeer.signals(anchor, Backend.VIEWER_UID, 10012) == ends + 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void aViewerWithoutTheAnchorsPriceIsSentToRechargeInsteadOfCalling() {
        // Zero coins, below any price; the finally block restores 500 for the tests after this
        // one.
        Backend.server().setCoins(Backend.VIEWER_UID, 0);
        try {
            TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
            // Started directly rather than through call(), whose wait for a new invite would never
            // end here.
            AbsVideoChatActivity.Companion.start(tabs, ANCHOR, "", true, null);
            ActivityController<ViewerVideoChatActivity> controller =
                    Robolectric.buildActivity(ViewerVideoChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
            ViewerVideoChatActivity room = controller.get();
            // api/call/check answers 401: no ringing screen, the recharge page instead
            Backend.waitUntil(room::isFinishing);
            // No fragment in the call container means the ringing screen was never shown.
            assertNull(room.getSupportFragmentManager().findFragmentById(R.id.fgCallCotainer));
            assertEquals(room.getString(R.string.tip_recharge_please), ShadowToast.getTextOfLatestToast());
            Intent recharge = CallPeer.nextStarted(room, WebActivity.class);
            // The recharge page receives its address in the serializable "webTransportModel"
            // extra, which must be RECHARGE_URL.
            assertEquals(AppConfig.RECHARGE_URL, ((WebTransportModel) recharge.getSerializableExtra("webTransportModel")).url);
            controller.pause().stop().destroy();
        } finally {
            Backend.server().setCoins(Backend.VIEWER_UID, 500);
        }
    }

    @Test
    public void anAnchorWhoseAppNeverTakesTheInviteCountsAsOfflineAfterFifteenSeconds() {
        String anchor = "10003";
        // a ringtone longer than the wait: Robolectric's player schedules each loop of a looping source twice
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        int ends = CallPeer.signals(anchor, Backend.VIEWER_UID, 10012);
        // Call history grows over the whole run, so its size before the call is kept and compared
        // with one more.
        int calls = history().size();
        ActivityController<ViewerVideoChatActivity> controller = call(tabs, anchor);
        // her app never confirms the invite (10022), so the 15 s offline timer runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Backend.waitUntil(controller.get()::isFinishing);
        assertEquals(controller.get().getString(R.string.anchor_not_online), ShadowToast.getTextOfLatestToast());
        Backend.waitUntil(() -> CallPeer.signals(anchor, Backend.VIEWER_UID, 10012) == ends + 1);
        // the call is recorded as missed (status 1003)
        Backend.waitUntil(() -> history().size() == calls + 1);
        // The new missed call is expected first in the history, at index 0.
        assertEquals(anchor, history().get(0).getAsJsonObject().get("uid").getAsString());
        assertEquals("missed", history().get(0).getAsJsonObject().get("content").getAsString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aViewerLeftWithLessThanThreeMinutesOfCoinsIsOfferedARecharge() {
        try {
            TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
            ActivityController<ViewerVideoChatActivity> controller = call(tabs, ANCHOR);
            ViewerVideoChatActivity room = controller.get();
            String flag = CallPeer.answer(room, ANCHOR);
            // 25 coins at 10 a minute: the first minute leaves 15, a minute and a half
            Backend.server().setCoins(Backend.VIEWER_UID, 25);
            CallPeer.rtc(ANCHOR, ANCHOR + "0", true);
            // The offer is a NoCoinDialog among the room's fragments, looked for on each pass of
            // the wait.
            Backend.waitUntil(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoCoinDialog));
            assertEquals(15, Backend.server().coins(Backend.VIEWER_UID), 0);

            hangUp(room);
            CallPeer.endCall(ANCHOR, flag);
            controller.pause().stop().destroy();
        } finally {
            Backend.server().setCoins(Backend.VIEWER_UID, 500);
        }
    }

    @Test
    public void aViewerWhoCannotPayAMinuteIsHungUp() {
        try {
            TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
            ActivityController<ViewerVideoChatActivity> controller = call(tabs, ANCHOR);
            ViewerVideoChatActivity room = controller.get();
            String flag = CallPeer.answer(room, ANCHOR);
            // 5 coins at 10 a minute: api/call/minute answers 401
            Backend.server().setCoins(Backend.VIEWER_UID, 5);
            int hangUps = CallPeer.signals(ANCHOR, Backend.VIEWER_UID, 10011);
            CallPeer.rtc(ANCHOR, ANCHOR + "0", true);
            Backend.waitUntil(room::isFinishing);
            assertEquals(room.getString(R.string.tip_net_exception_charging_failed_retry_please), ShadowToast.getTextOfLatestToast());
            // Being hung up for failed charging still tells the anchor, one more 10011 signal than
            // before.
            Backend.waitUntil(() -> CallPeer.signals(ANCHOR, Backend.VIEWER_UID, 10011) == hangUps + 1);
            CallPeer.endCall(ANCHOR, flag);
            controller.pause().stop().destroy();
        } finally {
            Backend.server().setCoins(Backend.VIEWER_UID, 500);
        }
    }

    @Test
    public void anAnchorWhoseConnectionDropsForNinetySecondsEndsTheCall() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        ActivityController<ViewerVideoChatActivity> controller = call(tabs, ANCHOR);
        ViewerVideoChatActivity room = controller.get();
        CallPeer.answer(room, ANCHOR);
        CallPeer.rtc(ANCHOR, ANCHOR + "0", true);
        // Waits until the call's state is past 0, so the drop below happens during a running call.
        Backend.waitUntil(() -> room.getMViewModel().getCallState() > 0);

        CallPeer.rtcDrop(ANCHOR, ANCHOR + "0");
        // Waits for the room to mark the peer offline before running the clock, so the 90 seconds
        // count from the drop.
        Backend.waitUntil(() -> peerOffline(room.getMViewModel()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // the call is closed on the server, and the viewer is told it failed
        Backend.waitUntil(() -> CallPeer.post("api/call/room", new FormBody.Builder().add("uid", Backend.VIEWER_UID).build())
                .get("code").getAsInt() == 1203);
        // Confirms the failure tip; only then does the room finish.
        CallPeer.confirmTip(room);
        Backend.waitUntil(room::isFinishing);
        controller.pause().stop().destroy();
    }

    /** The viewer's close button and its confirmation; returns once the room finishes. */
    public static void hangUp(ViewerVideoChatActivity room) {
        // The close button first asks for confirmation; confirmTip accepts it, and the room
        // finishing marks the hang-up done.
        room.findViewById(R.id.btn_Close).performClick();
        CallPeer.confirmTip(room);
        Backend.waitUntil(room::isFinishing);
    }

    /**
     * The viewer's call history as the server's "data" array, fetched anew on each call.
     */
    private static JsonArray history() {
        return CallPeer.post("api/call/history", new FormBody.Builder().add("uid", Backend.VIEWER_UID).build()).getAsJsonArray("data");
    }

    /** The room's private mark that the peer's connection dropped (AbsVideoRoomVm.isPeerOffline). */
    private static boolean peerOffline(AbsVideoRoomVm vm) {
        try {
            // Reads the private field by reflection; a renamed or missing field fails the test
            // with an AssertionError instead of reading false.
            java.lang.reflect.Field f = AbsVideoRoomVm.class.getDeclaredField("isPeerOffline");
            f.setAccessible(true);
            return f.getBoolean(vm);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The call button of an online user in the home lists (SubHomePageFragment's OnlineUserAdapter listener); returns once
     * this call's invite (10007) has reached the anchor: earlier tests' invites stay on the server.
     */
    public static ActivityController<ViewerVideoChatActivity> call(TabMenuActivity tabs, String anchor) {
        // Invites travel over IM, so the call waits until IM reports the viewer as logged in.
        Backend.waitUntil(() -> Backend.VIEWER_UID.equals(TIMManager.getInstance().getLoginUser()));
        // Invites from earlier tests stay on the server; the count taken here lets the wait below
        // spot this call's own invite.
        int invites = CallPeer.signals(anchor, Backend.VIEWER_UID, 10007);
        AbsVideoChatActivity.Companion.start(tabs, anchor, "", true, null);
        // Builds the room from the intent the tabs activity started; setup() takes it through
        // create, start and resume.
        ActivityController<ViewerVideoChatActivity> controller =
                Robolectric.buildActivity(ViewerVideoChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        Backend.waitUntil(() -> CallPeer.signals(anchor, Backend.VIEWER_UID, 10007) == invites + 1);
        return controller;
    }
}
