/*
 * Tests date orders end to end against the local backend, with fresh viewers from
 * Accounts.newViewer and anchor 10002 taking orders. State a screen needs is made beforehand
 * through Accounts.post: api/order/create returns a pubId, which api/order/grab then takes for the
 * anchor. Screens are reached by logging in and tapping the first home page's header entry or the
 * messages tab. The open helper taps an entry and builds the activity from the intent it started.
 * Views and rows that depend on backend replies are awaited with Backend.waitUntil before use.
 */
package com.dramevik.chat.peiliao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


/** Jobs 32 to 36: date orders published by viewers, taken by anchors, and the system messages about them. */
@RunWith(RobolectricTestRunner.class)
public class DateOrderTest {
    /**
     * The anchor every test takes orders as; her do-not-disturb is reset before each test.
     */
    private static final String ANCHOR_UID = "10002";
    private static final String ANCHOR_PASSWORD = "lena1234";

    @Before
    public void backend() {
        Backend.server();
        // orders reach only anchors who take calls: the me tab's test turns hers off
        Accounts.post("api/user/disturb", "uid", ANCHOR_UID, "status", "0");
    }

    @Test
    public void aViewerPublishesAnOrderWithUpToThreeTagsAndWaits() {
        TabMenuActivity tabs = Backend.loginAs(Accounts.newViewer(), Accounts.PASSWORD);
        CreateOrderActivity create = open(tabs, headerEntry(tabs), CreateOrderActivity.class);
        RecyclerView tags = create.findViewById(R.id.rv_create_order_tags);
        // Four tags must be listed, one more than an order may carry, so the fourth tap can be
        // refused.
        Backend.waitUntil(() -> tags.getChildCount() >= 4);

        // Drains intents from opening the screen, so the null check below sees only what the empty
        // create tap started.
        while (shadowOf(create).getNextStartedActivity() != null) { }
        create.findViewById(R.id.btn_create_order).performClick();
        // With no tag chosen, creating starts nothing.
        assertNull(shadowOf(create).getNextStartedActivity());
        for (int i = 0; i < 4; i++) {
            tags.getChildAt(i).findViewById(R.id.tv_tag).performClick();
        }
        // The count-limit toast comes from the fourth tag; three stay chosen, so the next create
        // goes through.
        assertEquals(create.getString(R.string.select_count_tips), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.btn_create_order).performClick();
        // A successful create finishes this screen and starts the waiting screen.
        Backend.waitUntil(create::isFinishing);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(OrderWatingActivity.class.getName(), next.getComponent().getClassName());
        // the waiting screen places its heads once its frame is laid out
        OrderWatingActivity waiting = Robolectric.buildActivity(OrderWatingActivity.class, next).setup().get();
        // Idling runs the callback that adds the heads once the frame is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) waiting.findViewById(R.id.fl_order_waiting)).getChildCount() > 0);
    }

    @Test
    public void theViewerSeesTheAnchorWhoTookTheOrderAndCallsHer() {
        ViewerOrderListActivity list = orderListTakenByLena("1,2");
        View row = waitForRow(list.findViewById(R.id.rv_viewer_list), R.id.tv_anchor_name);
        assertEquals("Lena", ((TextView) row.findViewById(R.id.tv_anchor_name)).getText().toString());
        row.performClick();
        // Tapping the row opens a sheet whose start-chat button begins a video call as the viewer.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.grb_anchor_start_chat).performClick();
        // started skips other intents the call may start first.
        Backend.waitUntil(() -> started(list, ViewerVideoChatActivity.class));
    }

    @Test
    public void theViewerPlaysTheVoiceOfTheAnchorWhoTookTheOrderToItsEnd() {
        ViewerOrderListActivity list = orderListTakenByLena("1");
        View voice = waitForRow(list.findViewById(R.id.rv_viewer_list), R.id.ll_anchor_voice).findViewById(R.id.ll_anchor_voice);
        // A one-slot array lets the lambdas below store and read the player's shadow.
        ShadowMediaPlayer[] clip = new ShadowMediaPlayer[1];
        // Every data source is reported as 2000 ms long with no preparation delay, so the clip can
        // end by itself.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Captures the shadow of the player the tap creates, so the deadline thread can end that
        // clip.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clip[0] = shadow);
        // bounded: a main thread held by the playback would wait for the clip forever, so after ten seconds it is ended
        Thread deadline = new Thread(() -> {
            try {
                Thread.sleep(10_000);
                clip[0].invokeCompletionListener();
            } catch (InterruptedException e) {
                // the clip ended in time
            }
        });
        deadline.start();
        long tapped = System.currentTimeMillis();
        voice.performClick();
        // The end-of-playback toast shows once the completion listener has run.
        Backend.waitUntil(() -> list.getString(R.string.tip_playing_end).equals(ShadowToast.getTextOfLatestToast()));
        // Interrupting wakes the sleep, so the thread exits without forcing completion.
        deadline.interrupt();
        // Over ten seconds means the deadline thread ended the clip, which counts as a failure.
        assertTrue("the screen froze while the clip played", System.currentTimeMillis() - tapped < 10_000);
    }

    @Test
    public void anAnchorTakesAnOrderAndIsOfferedAChatWithTheViewer() {
        String viewer = Accounts.newViewer();
        // The order with tag 3 exists before the anchor logs in, so it is on the grab list's first
        // load.
        Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", "3");
        TabMenuActivity tabs = Backend.loginAs(ANCHOR_UID, ANCHOR_PASSWORD);
        LiverGrabOrderActivity grab = open(tabs, headerEntry(tabs), LiverGrabOrderActivity.class);
        View row = waitForRow(grab.findViewById(R.id.rv_grab_order), R.id.iv_grab_status);
        // The row shows the viewer under the account name newViewer returned.
        assertEquals(viewer, ((TextView) row.findViewById(R.id.tv_grab_name)).getText().toString());

        row.findViewById(R.id.iv_grab_status).performClick();
        // Taking the order shows AnchorGrabedDialog, and the backend then lists exactly one
        // response to the viewer's order.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AnchorGrabedDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Accounts.post("api/order/responses", "uid", Accounts.uidOf(viewer), "page", "1").getAsJsonArray("list").size());
    }

    @Test
    public void theViewerReadsTheOrderMessagesFromTheMessagesTab() {
        String viewer = Accounts.newViewer();
        // The order is created and taken before login, so its message is there when the messages
        // tab loads.
        String pubId = Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", "1").get("pubId").getAsString();
        Accounts.post("api/order/grab", "auid", ANCHOR_UID, "pubId", pubId);
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        Backend.waitUntil(() -> UserInfoMannager.instance.getUserInfo() != null);
        tabs.findViewById(R.id.ll_message).performClick();
        // The order message entry is awaited because it only shows after the messages tab is
        // opened.
        View entry = waitForView(tabs, R.id.ll_order_msg);
        ViewerOrderMsgActivity messages = open(tabs, entry, ViewerOrderMsgActivity.class);
        View row = waitForRow(messages.findViewById(R.id.xrv_order_msg), R.id.tv_order_name);
        // The row name begins with the anchor's nickname, and the count line is grab_count filled
        // with "1".
        assertTrue(((TextView) row.findViewById(R.id.tv_order_name)).getText().toString().startsWith("Lena"));
        assertEquals(messages.getString(R.string.grab_count, "1"),
                ((TextView) messages.findViewById(R.id.tv_order_msg_grab_count)).getText().toString());
    }

    @Test
    public void theAnchorReadsTheOrdersSheTookFromTheMessagesTab() {
        String viewer = Accounts.newViewer();
        String pubId = Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", "4").get("pubId").getAsString();
        Accounts.post("api/order/grab", "auid", ANCHOR_UID, "pubId", pubId);
        TabMenuActivity tabs = Backend.loginAs(ANCHOR_UID, ANCHOR_PASSWORD);
        Backend.waitUntil(() -> UserInfoMannager.instance.getUserInfo() != null);
        tabs.findViewById(R.id.ll_message).performClick();
        LiverOrderMsgActivity messages = open(tabs, waitForView(tabs, R.id.ll_order_msg), LiverOrderMsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.xrv_order_msg);
        // The row to find reads order_msg_name filled with this viewer's name.
        String name = messages.getString(R.string.order_msg_name, viewer);
        // Only bound children are searched, so each poll scrolls to the end first.
        Backend.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // her latest order is listed last
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.tv_order_name);
                if (row != null && name.equals(row.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anOrderTakenWhileTheViewerIsOnTheTabsShowsTheSystemMessageDialog() {
        String viewer = Accounts.newViewer();
        String pubId = Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", "2").get("pubId").getAsString();
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        // The grab happens after login while the tabs are showing, so the backend's system message
        // reaches the open screen and raises the dialog.
        Accounts.post("api/order/grab", "auid", ANCHOR_UID, "pubId", pubId);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dramevik.chat.peiliao.dialog.OrderGrabedDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Lena", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_tag3).getVisibility()); // she has two tags
        dialog.findViewById(R.id.btn_to_see).performClick();
        // Its "to see" button opens the viewer's order list.
        assertEquals(ViewerOrderListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderPublishedWhileTheAnchorIsOnTheGrabListIsPushedIntoIt() {
        TabMenuActivity tabs = Backend.loginAs(ANCHOR_UID, ANCHOR_PASSWORD);
        LiverGrabOrderActivity grab = open(tabs, headerEntry(tabs), LiverGrabOrderActivity.class);
        RecyclerView list = grab.findViewById(R.id.rv_grab_order);
        // Waits for the first load to settle, with rows or the empty image, so the new order must
        // come as a push.
        Backend.waitUntil(() -> list.getChildCount() > 1 || grab.findViewById(R.id.iv_grab_order_emtpy).isShown());
        String viewer = Accounts.newViewer();
        Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", "1");
        // earlier orders stay on the list: the new one is any row
        Backend.waitUntil(() -> {
            // Scans the bound rows for one named after the new viewer.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_grab_name);
                if (name != null && viewer.equals(name.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---- helpers

    /** A new viewer's order list, opened from the main screen once Lena has taken her order with these tags. */
    private static ViewerOrderListActivity orderListTakenByLena(String tags) {
        String viewer = Accounts.newViewer();
        String pubId = Accounts.post("api/order/create", "uid", Accounts.uidOf(viewer), "tags", tags).get("pubId").getAsString();
        Accounts.post("api/order/grab", "auid", ANCHOR_UID, "pubId", pubId);
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        // The header's count view turning visible is the sign awaited before the list is opened.
        TextView count = tabs.findViewById(R.id.tvKeYue);
        Backend.waitUntil(() -> count != null && count.getVisibility() == View.VISIBLE);
        return open(tabs, headerEntry(tabs), ViewerOrderListActivity.class);
    }

    /** The order entry in the first home page's header (the view the user taps). */
    private static View headerEntry(Activity tabs) {
        return waitForView(tabs, R.id.clYue);
    }

    private static View waitForView(Activity activity, int id) {
        // Checks isShown as well as non-null, since a view in a hidden tab is found but not shown.
        Backend.waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    /** The first list row that holds a view of this id. */
    private static View waitForRow(RecyclerView list, int id) {
        // A one-slot array lets the lambda hand the matching row back.
        View[] found = new View[1];
        Backend.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Rows are checked in child order, so the first bound row holding the id wins.
        return found[0];
    }

    /** Whether the activity has started this screen (other intents, such as permission requests, are passed over). */
    private static boolean started(Activity from, Class<?> screen) {
        Intent next;
        // Each intent passed over is consumed, so a later poll sees only newer starts.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the entry, asserts the next started intent is for the given screen, then sets that
     * screen up from the same intent.
     */
    private static <T extends Activity> T open(Activity from, View entry, Class<T> screen) {
        entry.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
