/*
 * Drives the message tab's conversation list against the backend. sendAs posts a private text
 * through CallPeer as another user. The test then waits for that user's row and the main screen's
 * unread badge, and checks that no notification was posted. Last, it marks the conversation read
 * and deletes it through the row's long-press popup. messageTab opens the tab and returns its
 * fragment; row looks up a laid-out row by the name shown.
 */
package com.dramevik.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the conversation list on the message tab, its long-press menu and the unread badge of the main screen (no notification while a screen is shown). */
@RunWith(RobolectricTestRunner.class)
public class NewChatPrivateFragmentTest {

    @Before
    public void backend() {
        // Gets the backend from Backend.server() before each test, ahead of any login or send.
        Backend.server();
    }

    /** Plays another user: a private text message, as the chat screen sends it, from uid to peer. */
    public static void sendAs(String uid, String nickName, String peer, String text) {
        // bean carries the sender and the action code; the text itself goes in param.
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", uid);
        bean.addProperty("nickName", nickName);
        bean.addProperty("userAction", 200001);
        JsonObject chat = new JsonObject();
        chat.addProperty("message", text);
        // param holds the chat object as a JSON string inside the outer JSON, not as a nested
        // object.
        bean.addProperty("param", chat.toString());
        JsonObject extra = new JsonObject();
        extra.addProperty("uid", uid);
        extra.addProperty("nickName", nickName);
        // The send counts only if the reply's code is 0; any other code fails the test right here.
        assertEquals(0, CallPeer.send(uid, "C2C", peer, bean.toString(), extra.toString()).get("code").getAsInt());
    }

    public static NewChatPrivateFragment messageTab(TabMenuActivity tabs) {
        tabs.findViewById(R.id.ll_message).performClick();
        // Running the main looper lets the tab's fragment transaction finish before the fragment
        // list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewChatPrivateFragment) return (NewChatPrivateFragment) f;
        }
        throw new AssertionError("no message tab");
    }

    /** The laid-out row of the conversation with this name (a row waiting for its rebind has no position). */
    private static View row(NewChatPrivateFragment list, String name) {
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View row = list.recyclerView.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_private_chat_name);
            // Only rows at adapter position 2 or more count; a row that is detached or waiting to
            // be rebound reports -1 and is skipped.
            if (text != null && name.equals(text.getText().toString()) && list.recyclerView.getChildAdapterPosition(row) >= 2) return row;
        }
        return null;
    }

    private static String text(View row, int id) {
        // Assumes the id names a TextView in this row; a missing view ends in a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageFromAnotherUserShowsInTheListAndBadgeUntilMarkedReadAndDeleted() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        TextView badge = tabs.findViewById(R.id.tv_message_pot);
        NewChatPrivateFragment list = messageTab(tabs);
        sendAs("10002", "Lena", Backend.VIEWER_UID, "hello Ken");
        // row is looked up again for the text check, since a row view can be replaced between
        // calls.
        Backend.waitUntil(() -> row(list, "Lena") != null && "hello Ken".equals(text(row(list, "Lena"), R.id.tv_private_chat_msg)));
        Backend.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        NotificationManager notifications = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list is on screen, so the message must raise the badge without posting a
        // notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        View row = row(list, "Lena");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_private_chat_msg_count).getVisibility());
        // left is the unread count the badge should keep once this row is read: with a badge of 5
        // and a row count of 2, left is 3 and the badge must then read "3"; at 0 the badge must
        // hide.
        long left = Long.parseLong(badge.getText().toString()) - Long.parseLong(text(row, R.id.tv_private_chat_msg_count));

        row.performLongClick();
        list.popupWindow.getContentView().findViewById(R.id.tv_chat_read).performClick();
        Backend.waitUntil(() -> left == 0 ? badge.getVisibility() == View.GONE : badge.getText().toString().equals(String.valueOf(left)));

        // Marking read rebinds the row, so it is fetched again before the second long press.
        Backend.waitUntil(() -> row(list, "Lena") != null);
        row(list, "Lena").performLongClick();
        list.popupWindow.getContentView().findViewById(R.id.tv_delete_chat).performClick();
        // Once deleted, no laid-out row carries the name any more.
        Backend.waitUntil(() -> row(list, "Lena") == null);
    }
}
