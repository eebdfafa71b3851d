/*
 * Exercises what the app does with an incoming private message when none of its screens is shown.
 * The first test logs the viewer in and pauses and stops every screen in Backend.screens. It then
 * sends messages from two other users and reads the posted notifications and their tap intents
 * through the NotificationManager shadow. The second test allows overlays and starts the floating
 * window service from the intent login queued. It watches the room window's bubble show a message,
 * then hide as the main looper's clock moves on.
 */
package com.dramevik.chat.peiliao.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.PrivateChatActivityTest;
import com.dramevik.chat.fragment.NewChatPrivateFragmentTest;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.peiliao.profile.ProfileEditActivityTest;
import com.dramevik.chat.peiliao.remote.FloatWindowService;
import com.dramevik.chat.peiliao.remote.RoomWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Job 25: a message from another user while no screen of the app is shown becomes a notification that opens the sender's chat, and shows in the floating room window. */
@RunWith(RobolectricTestRunner.class)
public class ImNotificationManagerTest {

    /**
     * Chat screens opened by a tap would otherwise stay open into the next test.
     */
    @After
    public void closeChats() {
        new PrivateChatActivityTest().closeChats();
    }

    @Test
    public void aMessageInTheBackgroundIsNotifiedAndItsTapOpensTheChat() {
        Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // Every open screen is paused and stopped so no screen of the app is shown when the
        // message arrives.
        for (ActivityController<?> screen : Backend.screens) {
            screen.pause().stop();
        }
        NewChatPrivateFragmentTest.sendAs("10001", "Mia", Backend.VIEWER_UID, "still up?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message travels through the backend, so the test waits for the first posted
        // notification.
        Backend.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        // The notification id is the sender's uid as a number, so 10001 picks the first sender's
        // notification.
        Notification notification = shadowOf(manager).getNotification(10001);
        assertEquals("qiliaoIm", notification.getChannelId());
        assertEquals("Mia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("still up?", notification.extras.getString(Notification.EXTRA_TEXT));

        // The shadow keeps the intent wrapped in the PendingIntent, so its target is read without
        // sending it; chatListModel names the peer.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("10001", ((PrivateChatListModel) tap.getSerializableExtra("chatListModel")).getPeer());
        // another sender's notification opens that sender's chat
        NewChatPrivateFragmentTest.sendAs("10002", "Lena", Backend.VIEWER_UID, "hello?");
        // The second sender gets its own id, 10002, while 10001 stays posted.
        Backend.waitUntil(() -> shadowOf(manager).getNotification(10002) != null);
        Intent other = shadowOf(shadowOf(manager).getNotification(10002).contentIntent).getSavedIntent();
        assertEquals("10002", ((PrivateChatListModel) other.getSerializableExtra("chatListModel")).getPeer());
        // Opening the first notification's intent shows the message that caused it as the list's
        // last row.
        PrivateChatActivity chat = PrivateChatActivityTest.open(tap);
        ListView list = PrivateChatActivityTest.messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("still up?", PrivateChatActivityTest.text(list, list.getAdapter().getCount() - 1));
    }

    @Test
    public void withTheOverlayAllowedTheRoomWindowShowsAMessageThatComesInTheBackground() {
        // The window under test is an overlay, so drawing over other apps is granted before login
        // starts its service.
        ShadowSettings.setCanDrawOverlays(true);
        Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // the main screen starts the floating window's service, which puts the room window on screen
        Intent started;
        // Login may start other services first, so the queue of started services is drained until
        // the floating window service's intent comes up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!FloatWindowService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run a started service by itself, so it is built from the captured
        // intent and given create and onStartCommand with flags 0 and start id 1.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        try {
            // The window view is read by reflection from RoomWindowManager's roomWindowView field
            // through a helper of another test.
            View window = (View) ProfileEditActivityTest.field(RoomWindowManager.INSTANCE, "roomWindowView");
            assertTrue(window.isAttachedToWindow());
            TextView bubble = window.findViewById(R.id.tvRight);
            // Before any message the bubble is hidden.
            assertEquals(View.GONE, bubble.getVisibility());
            for (ActivityController<?> screen : Backend.screens) {
                screen.pause().stop();
            }
            NewChatPrivateFragmentTest.sendAs("10002", "Lena", Backend.VIEWER_UID, "call me later");
            Backend.waitUntil(() -> bubble.getVisibility() == View.VISIBLE);
            assertEquals("call me later", bubble.getText().toString());
            // Advancing the main looper two seconds runs the bubble's delayed hide, which GONE
            // then confirms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, bubble.getVisibility());

            // a tap on the window opens the chat with the sender
            window.performClick();
            // The click starts the chat through the application, so the next started activity is
            // read from the application's shadow.
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("10002", ((PrivateChatListModel) chat.getSerializableExtra("chatListModel")).getPeer());
        } finally {
            // Destroyed in finally so the service and its window do not outlive a failing
            // assertion.
            service.destroy();
        }
    }
}
