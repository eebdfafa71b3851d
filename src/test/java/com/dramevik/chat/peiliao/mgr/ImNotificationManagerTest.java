package com.dramevik.chat.peiliao.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.PrivateChatListModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Jobs 69 and 70: a private message from anchor 10001 travels the IM listener chain (call signalling
 * first, then private chat): shown in the app it counts on the message tab, with no screen started it
 * becomes a notification that opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ImNotificationManagerTest {

    private static final String ANCHOR = "10001";

    /** Anchor 10001 sends a chat text to the viewer, in the form ChatPresenter sends it. */
    private static String sendChatText() throws Exception {
        String text = "hello " + System.nanoTime();
        JsonObject param = new JsonObject();
        param.addProperty("message", text);
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", ANCHOR);
        bean.addProperty("nickName", "Mia");
        bean.addProperty("userAction", 200001);
        bean.addProperty("param", param.toString());
        JsonObject extra = new JsonObject();
        extra.addProperty("uid", ANCHOR);
        extra.addProperty("nickName", "Mia");
        JsonArray elems = new JsonArray();
        for (JsonObject part : new JsonObject[]{bean, extra}) {
            JsonObject elem = new JsonObject();
            elem.addProperty("type", "Text");
            elem.addProperty("text", part.toString());
            elems.add(elem);
        }
        JsonObject body = new JsonObject();
        body.addProperty("from", ANCHOR);
        body.addProperty("convType", "C2C");
        body.addProperty("peer", Backend.VIEWER_UID);
        body.add("elems", elems);
        HttpURLConnection http = (HttpURLConnection) new URL(Backend.server().baseUrl() + "im/sendAs").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        return text;
    }

    /** Waits until the message is the last one of the anchor's conversation (messages from earlier tests come first). */
    private static void waitForDelivery(String text) {
        Backend.waitUntil(() -> {
            TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, ANCHOR).getLastMsg();
            return last != null && text.equals(MessageUtil.getMessageSummary(last));
        });
    }

    @Test
    public void inTheAppAMessageCountsOnTheMessageTab() throws Exception {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        waitForDelivery(sendChatText());
        TextView badge = tabs.findViewById(R.id.tv_message_pot);
        int before = Integer.parseInt(badge.getText().toString());

        waitForDelivery(sendChatText());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void withNoScreenStartedAMessageIsNotifiedAndOpensTheChat() throws Exception {
        Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        waitForDelivery(sendChatText());
        App.getInstance().mActivityCount = 0; // the user has left the app: every screen is stopped
        String text = sendChatText();
        waitForDelivery(text);

        Notification shown = notifications().getNotification(Integer.parseInt(ANCHOR));
        assertEquals("Mia", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PrivateChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ANCHOR, ((PrivateChatListModel) open.getSerializableExtra("chatListModel")).peer);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
