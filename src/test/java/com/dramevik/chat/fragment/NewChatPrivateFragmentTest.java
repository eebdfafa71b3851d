package com.dramevik.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Job 20: the conversation list on the message tab, its long-press menu and the unread badge of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewChatPrivateFragmentTest {

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
    }

    /** Plays another user: a private text message, as the chat screen sends it, from uid to peer. */
    public static void sendAs(String uid, String nickName, String peer, String text) {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", uid);
        bean.addProperty("nickName", nickName);
        bean.addProperty("userAction", 200001);
        JsonObject chat = new JsonObject();
        chat.addProperty("message", text);
        bean.addProperty("param", chat.toString());
        JsonObject extra = new JsonObject();
        extra.addProperty("uid", uid);
        extra.addProperty("nickName", nickName);
        JsonArray elems = new JsonArray();
        for (JsonObject t : new JsonObject[]{bean, extra}) {
            JsonObject elem = new JsonObject();
            elem.addProperty("type", "Text");
            elem.addProperty("text", t.toString());
            elems.add(elem);
        }
        JsonObject body = new JsonObject();
        body.addProperty("from", uid);
        body.addProperty("convType", "C2C");
        body.addProperty("peer", peer);
        body.add("elems", elems);
        Request request = new Request.Builder().url(Backend.server().baseUrl() + "im/sendAs")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":0"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static NewChatPrivateFragment messageTab(TabMenuActivity tabs) {
        tabs.findViewById(R.id.ll_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewChatPrivateFragment) return (NewChatPrivateFragment) f;
        }
        throw new AssertionError("no message tab");
    }

    @Test
    public void aMessageFromAnotherUserShowsInTheListAndBadgeUntilMarkedReadAndDeleted() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        TextView badge = tabs.findViewById(R.id.tv_message_pot);
        sendAs("10002", "Lena", Backend.VIEWER_UID, "hello Ken");
        Backend.waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        NewChatPrivateFragment list = messageTab(tabs);
        Backend.waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 3);
        View row = list.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("hello Ken", ((TextView) row.findViewById(R.id.tv_private_chat_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_private_chat_msg_count).getVisibility());

        row.performLongClick();
        list.popupWindow.getContentView().findViewById(R.id.tv_chat_read).performClick();
        Backend.waitUntil(() -> badge.getVisibility() == View.GONE);

        row.performLongClick();
        list.popupWindow.getContentView().findViewById(R.id.tv_delete_chat).performClick();
        Backend.waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
    }
}
