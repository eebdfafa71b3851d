/*
 * Tests the private chat screen end to end against the stub server. openChatWith has a peer write
 * first, logs the viewer in and taps that peer's row in the message tab. Each test then drives the
 * full-screen chat dialog to read history or send text, images, voices and faces, and checks what
 * the server's IM poll returns for the peer. Screens built through open go into a static list and
 * are taken down after each test. The server's coin balances and IM store carry over from test to
 * test.
 */
package com.dramevik.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.NewChatPrivateFragment;
import com.dramevik.chat.fragment.NewChatPrivateFragmentTest;
import com.dramevik.chat.fragment.privateChat.Message;
import com.dramevik.chat.fragment.privateChat.VoiceMessage;
import com.dramevik.chat.peiliao.profile.ProfileEditActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Jobs 22 and 23: a private chat opened from the message tab, with its history, and sending in it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {

    @Before
    public void backend() {
        // Starts the shared server on first use, and resets the app's static singletons whenever
        // Robolectric has made a new application.
        Backend.server();
    }

    /** Plays the peer writing first, logs in the viewer and opens that conversation from the message tab, as a tap on its row does. */
    public static PrivateChatActivity openChatWith(String peer, String name) {
        // Sent before login, so the message is already waiting when the message tab loads its
        // conversations.
        NewChatPrivateFragmentTest.sendAs(peer, name, Backend.VIEWER_UID, "are you there?");
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        NewChatPrivateFragment list = NewChatPrivateFragmentTest.messageTab(tabs);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        // Rows appear only after the tab's data arrives, so the click waits until the peer's row
        // is laid out.
        Backend.waitUntil(() -> row(rows, name) != null);
        row(rows, name).performClick();
        // The row's click starts the chat activity from the tabs screen; that intent is replayed
        // here to build the chat.
        return open(shadowOf(tabs).getNextStartedActivity());
    }

    /**
     * Static because open is a static helper that other test classes call; closeChats empties it
     * after each test.
     */
    private static final List<ActivityController<PrivateChatActivity>> chats = new ArrayList<>();

    /** Opens a chat screen; closeChats ends it, as leaving it does, so that it no longer marks its peer's messages read. */
    public static PrivateChatActivity open(Intent intent) {
        ActivityController<PrivateChatActivity> chat = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup();
        chats.add(chat);
        return chat.get();
    }

    @After
    public void closeChats() {
        for (ActivityController<PrivateChatActivity> chat : chats) {
            chat.pause().stop().destroy();
        }
        chats.clear();
    }

    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_private_chat_name);
            // Only rows at adapter position 2 or later match, so the first two positions never
            // count, even if their name text equals the peer's.
            if (text != null && name.equals(text.getText().toString()) && rows.getChildAdapterPosition(rows.getChildAt(i)) >= 2) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    public static Dialog chatView(PrivateChatActivity chat) {
        // Everything the tests read or tap in a chat lives in the dialog of its full-screen chat
        // fragment, not in the activity's own layout.
        return chat.fullScreenChatFragment.getDialog();
    }

    /** Everything the IM service holds for a user, as its poll returns it. */
    public static String received(String uid) {
        Request request = new Request.Builder().url(Backend.server().baseUrl() + "im/poll")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"uid\":\"" + uid + "\",\"after\":0}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A network failure becomes an AssertionError, so a wait that polls through this
            // helper ends with that error.
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void sendText(PrivateChatActivity chat, String text) {
        ((EditText) chatView(chat).findViewById(R.id.input)).setText(text);
        chatView(chat).findViewById(R.id.btn_send).performClick();
    }

    public static ListView messages(PrivateChatActivity chat) {
        return chatView(chat).findViewById(R.id.lv_full_chat);
    }

    public static String text(ListView list, int i) {
        // Reads the item's summary, which the tests compare with the text that was sent.
        return ((Message) list.getAdapter().getItem(i)).getSummary();
    }

    @Test
    public void aConversationOpensWithThePeersNameAndItsHistory() {
        PrivateChatActivity chat = openChatWith("10003", "Yuki");
        ListView list = messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("are you there?", text(list, list.getAdapter().getCount() - 1));
        TextView title = chatView(chat).findViewById(R.id.tv_full_chat_title);
        assertEquals("Yuki", title.getText().toString());
        assertFalse(chatView(chat).findViewById(R.id.tv_title).isShown()); // the live-room header's title
    }

    @Test
    public void pullingToRefreshLoadsTheOlderHistoryOnce() {
        for (int i = 0; i < 60; i++) {
            NewChatPrivateFragmentTest.sendAs("10003", "Yuki", Backend.VIEWER_UID, "old " + i);
        }
        PrivateChatActivity chat = openChatWith("10003", "Yuki");
        ListView list = messages(chat);
        // Sixty old messages plus the "are you there?" from openChatWith make 61. The first page
        // holds 60, so old 0 is left out and index 0 is old 1.
        Backend.waitUntil(() -> list.getAdapter().getCount() == 60);
        assertEquals("old 1", text(list, 0));
        chat.fullScreenChatFragment.onRefresh();
        Backend.waitUntil(() -> list.getAdapter().getCount() > 60);
        // The 61 newest messages, old 0 through "are you there?", stay at the end after older
        // history is prepended. Index count minus 61 is therefore old 0: with one message
        // prepended the count is 61 and old 0 is at index 0.
        assertEquals("old 0", text(list, list.getAdapter().getCount() - 61));
    }

    @Test
    public void aTextReachesThePeerAndCostsTheMessagePrice() {
        PrivateChatActivity chat = openChatWith("10001", "Mia");
        ListView list = messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Read just before sending, since balances live on the server for the whole run.
        double coins = Backend.server().coins(Backend.VIEWER_UID);
        sendText(chat, "hello Mia");
        Backend.waitUntil(() -> "hello Mia".equals(text(list, list.getAdapter().getCount() - 1)));
        Backend.waitUntil(() -> received("10001").contains("hello Mia"));
        // Exactly one coin less, the price of one text.
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == coins - 1);
    }

    @Test
    public void withoutCoinsNothingIsSentAndTheRechargeDialogOpensTheRechargePage() {
        // The balance is server state that later tests also see, so the finally block puts 500
        // back.
        Backend.server().setCoins(Backend.VIEWER_UID, 0);
        try {
            PrivateChatActivity chat = openChatWith("10002", "Lena");
            ListView list = messages(chat);
            Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
            int shown = list.getAdapter().getCount();
            sendText(chat, "can't pay");
            // No wait is used: the send attempt itself must already have put the recharge dialog
            // on screen.
            Dialog charge = ShadowDialog.getLatestDialog();
            assertTrue(charge.isShowing());
            assertEquals(chat.getString(R.string.title_recharge), ((TextView) charge.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(chat.getString(R.string.tip_balance_not_enough_recharge_please), ((TextView) charge.findViewById(R.id.tvMsg)).getText().toString());
            // Neither the list nor the peer's IM store gained the refused text.
            assertEquals(shown, list.getAdapter().getCount());
            assertFalse(received("10002").contains("can't pay"));

            charge.findViewById(R.id.tvSure).performClick();
            Intent web = shadowOf(chat).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        } finally {
            Backend.server().setCoins(Backend.VIEWER_UID, 500);
        }
    }

    @Test
    public void aPickedImageReachesThePeerAndAShortVoiceIsRefused() throws IOException {
        // Storage and microphone are granted up front, so neither the image pick nor the recording
        // depends on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PrivateChatActivity chat = openChatWith("10003", "Yuki");
        ListView list = messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        File image = new File(chat.getCacheDir(), "picked.png");
        // A PNG from the app's raw resources serves as the picked file and is copied into the
        // chat's cache directory.
        Files.copy(chat.getResources().openRawResource(R.raw.face_smile), image.toPath());

        chatView(chat).findViewById(R.id.btn_add).performClick();
        chatView(chat).findViewById(R.id.btn_image).performClick();
        // The image button must start a pick for a result; below, that request is answered with
        // the file's uri, as a gallery would answer it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The peer's poll then holds a message whose JSON contains the quoted Image type name.
        Backend.waitUntil(() -> received("10003").contains("\"Image\""));

        // Released at once, well under a second, which must bring the too-short toast instead of a
        // send.
        View voice = holdVoice(chat);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(chat.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceOfASecondOrMoreReachesThePeerAndShowsInTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PrivateChatActivity chat = openChatWith("10001", "Mia");
        ListView list = messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Counted first, because the peer's IM store persists from earlier tests and may already
        // hold voices.
        int sounds = count(received("10001"), "\"Sound\"");

        View voice = holdVoice(chat);
        // the microphone: what it recorded is in the file the app gave the recorder
        MediaRecorder mic = (MediaRecorder) ProfileEditActivityTest.field(
                ProfileEditActivityTest.field(chat.fullScreenChatFragment, "recorder"), "recorder");
        // Fills the output file with a short fixed byte header, so there is a non-empty file to
        // upload.
        Files.write(new File(shadowOf(mic).getOutputPath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        // the recorder times the press by the wall clock, which Robolectric leaves running in app code: hold it for real
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Exactly one new Sound entry for the peer.
        Backend.waitUntil(() -> count(received("10001"), "\"Sound\"") == sounds + 1);
        Backend.waitUntil(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof VoiceMessage);
        // getView with no view to recycle builds the row afresh, so its text can be read without
        // the list having laid it out.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // its length in seconds, as long as the press lasted
        assertTrue(((TextView) row.findViewById(R.id.tv_dura_right)).getText().toString().matches("[1-9]''"));
    }

    /** Switches the input to voice and presses the record panel; returns the panel, still held. */
    private static View holdVoice(PrivateChatActivity chat) {
        // The voice button switches the input to its record panel; the press is sent straight to
        // the panel as a raw down event.
        chatView(chat).findViewById(R.id.btn_voice).performClick();
        View voice = chatView(chat).findViewById(R.id.voice_panel);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return voice;
    }

    private static int count(String text, String part) {
        // Quoting makes the part literal, and limit -1 keeps trailing empty pieces, so pieces
        // minus one is the count: x"Sound""Sound" splits into three pieces, giving two.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Depth-first search for the first GridView at or under view; it returns null when none is
     * found, including for a null view.
     */
    private static GridView faceGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = faceGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    @Test
    public void aFaceFromTheEmojiPanelShowsAsItsImageAndGoesOutAsItsCode() {
        PrivateChatActivity chat = openChatWith("10001", "Mia");
        chatView(chat).findViewById(R.id.btnEmoticon).performClick();
        // Waits until a grid exists under the face panel before using it.
        Backend.waitUntil(() -> faceGrid(chatView(chat).findViewById(R.id.rl_face_root)) != null);
        GridView faces = faceGrid(chatView(chat).findViewById(R.id.rl_face_root));
        faces.performItemClick(null, 0, 0);
        EditText input = chatView(chat).findViewById(R.id.input);
        assertEquals("[smile]", input.getText().toString());
        // The input holds the face's code as text, drawn as a single ImageSpan over it.
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        chatView(chat).findViewById(R.id.btn_send).performClick();
        // What reaches the peer is the code text, not an image.
        Backend.waitUntil(() -> received("10001").contains("[smile]"));
    }
}
