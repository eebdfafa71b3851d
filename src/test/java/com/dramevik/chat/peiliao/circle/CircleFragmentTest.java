/*
 * Tests the circle tab under Robolectric. publish uploads a post straight to the backend with
 * OkHttp as multipart form data, using a PNG made by image, so each test starts with known content
 * at the top of the feed. openCircleTab switches tabs, finds the CircleFragment and waits for its
 * adapter to fill. row and posts read bound row views and the adapter's models, and
 * CircleActivityTest reuses them. The posting tests go through openCreate, which logs in uid
 * 10001, opens the create screen for result, and keeps the tab activity, the feed and the request
 * intent in fields so the result can be delivered back and the feed checked.
 */
package com.dramevik.chat.peiliao.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.model.CircleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 42 to 44 and 46: the circle tab's feed, liking a post, following and messaging its author, and posting. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** A free one-image post by another user, published straight to the backend. */
    public static String publish(String uid, String content) throws Exception {
        // Sends the form fields uid, content, type "1" and one photo part. The returned string is
        // the raw response body, which the callers shown ignore.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("content", content).addFormDataPart("type", "1")
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), image())).build();
        Request request = new Request.Builder().url(Backend.server().baseUrl() + "api/circle/publish").post(body).build();
        // The call runs synchronously on the calling thread, and the body is read fully before
        // returning.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as PNG into a new temporary file; the quality of 100 has no
     * effect on the lossless PNG format.
     */
    public static File image() throws Exception {
        File file = File.createTempFile("circle", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static RecyclerView openCircleTab(TabMenuActivity tabs) {
        tabs.findViewById(R.id.ll_tab_circle).performClick();
        // The tab click commits the fragment on the main looper, so the looper is idled before the
        // fragment manager is searched. get() throws if no CircleFragment was added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CircleFragment circle = (CircleFragment) tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleFragment).findFirst().get();
        RecyclerView list = circle.getView().findViewById(R.id.recycler_view);
        // Returns only once the feed's first load has data, so callers can index row 0.
        Backend.waitUntil(() -> !((CircleAdapter) list.getAdapter()).getData().isEmpty());
        return list;
    }

    /**
     * Set by openCreate and read later by the posting tests: the logged-in tabs, their circle
     * feed, and the request intent needed to deliver the create screen's result.
     */
    private TabMenuActivity tabs;
    private RecyclerView list;
    private Intent start;

    /** Mia, a certified anchor, on the circle tab among others' posts, taps its create button. */
    private CircleCreateActivity openCreate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Another user's post is published first so the feed is not empty and the wait in
        // openCircleTab can end.
        publish("10002", "someone else's post");
        tabs = Backend.loginAs("10001", "mia12345");
        list = openCircleTab(tabs);
        tabs.findViewById(R.id.ivCircleCreate).performClick();
        // The create screen is started for result. Its intent is kept in start so receiveResult
        // can route RESULT_OK back to the tabs.
        start = shadowOf(tabs).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CircleCreateActivity.class, start).setup().get();
    }

    /** Taps the create screen's media entry and picks the file. */
    private static void pick(CircleCreateActivity create, int entry, File file) {
        create.findViewById(entry).performClick();
        // Idling lets the entry's click start the picker before its intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // Hands the file back as a file: URI in the result's data, as a picker would.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static View row(RecyclerView list, int position, int id) {
        // The row must already be bound; an unbound position gives a null view holder and a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static List<CircleModel> posts(RecyclerView list) {
        return ((CircleAdapter) list.getAdapter()).getData();
    }

    @Test
    public void theFeedShowsPostsAndAPostIsLikedOnce() throws Exception {
        publish("10002", "Lena's concert");
        RecyclerView list = openCircleTab(Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD));
        assertEquals("Lena's concert", posts(list).get(0).getContent());

        row(list, 0, R.id.ivLiao).performClick();
        // The like is sent asynchronously and is_pull flips when the reply arrives; the count must
        // then be 1 for a brand-new post.
        Backend.waitUntil(() -> posts(list).get(0).is_pull);
        assertEquals("1", posts(list).get(0).getPull_nums());

        row(list, 0, R.id.ivLiao).performClick();
        // A second like is refused with a toast, and the count stays at 1.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("you already liked this", ShadowToast.getTextOfLatestToast());
        assertEquals("1", posts(list).get(0).getPull_nums());
    }

    @Test
    public void followingTheAuthorMarksAllTheirPostsAndAMessageOpensTheChat() throws Exception {
        publish("10003", "Yuki at night");
        publish("10003", "Yuki again");
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        RecyclerView list = openCircleTab(tabs);

        row(list, 0, R.id.btnFollow).performClick();
        // Both of the author's posts are at the top. Following from one row must mark the other
        // row as followed too.
        Backend.waitUntil(() -> posts(list).get(0).is_follow);
        assertTrue(posts(list).get(1).is_follow);

        // a viewer has a message button on each post
        assertEquals(View.VISIBLE, row(list, 0, R.id.tvMsg).getVisibility());
        row(list, 0, R.id.tvMsg).performClick();
        // The message button starts the private chat directly.
        Intent chat = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void anAnchorPostsAPaidImageOnlyWithAPrice() throws Exception {
        CircleCreateActivity create = openCreate();

        pick(create, R.id.llCreateImgPay, image());
        ((EditText) create.findViewById(R.id.etContent)).setText("paid photo");

        // Without a price the paid post is refused silently: the screen stays open and no toast
        // appears.
        create.findViewById(R.id.ivCircleCreate).performClick();
        assertFalse(create.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.etPrice)).setText("5");
        create.findViewById(R.id.ivCircleCreate).performClick();
        Backend.waitUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Delivering the create screen's RESULT_OK to the tabs makes the feed reload with the new
        // post first. That post must have type "3" and a price of 5 on its first media item.
        shadowOf(tabs).receiveResult(start, Activity.RESULT_OK, null);
        Backend.waitUntil(() -> posts(list).get(0).getContent().equals("paid photo"));
        assertEquals("3", posts(list).get(0).getType());
        assertEquals(5, posts(list).get(0).getRes_contents().get(0).getPay_amount());
    }

    @Test
    public void anAnchorPostsAVideoWhoseCoverCouldNotBeMade() throws Exception {
        CircleCreateActivity create = openCreate();

        File video = File.createTempFile("circle", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[64]);
        // a file the retriever cannot read, so no cover frame is made
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getPath()), new IllegalArgumentException("not a video"));
        pick(create, R.id.llCreateVideo, video);
        ((EditText) create.findViewById(R.id.etContent)).setText("my video");

        // The post must still go through without a cover frame, and the feed must show it with
        // type "2".
        create.findViewById(R.id.ivCircleCreate).performClick();
        Backend.waitUntil(create::isFinishing);
        shadowOf(tabs).receiveResult(start, Activity.RESULT_OK, null);
        Backend.waitUntil(() -> posts(list).get(0).getContent().equals("my video"));
        assertEquals("2", posts(list).get(0).getType());
    }
}
