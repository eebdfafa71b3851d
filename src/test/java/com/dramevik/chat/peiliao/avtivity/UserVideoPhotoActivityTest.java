/*
 * Tests the album and video screen opened from the me tab. It covers listing and deleting photos,
 * paging through 45 uploads by pulling up, uploading a picked video with no readable frame, and
 * adding a paid photo with and without a valid price. upload seeds photos by posting a multipart
 * form straight to api/media/photo. openFromMe logs in and replays the entry's intent, and
 * firstPageLoaded waits for both page-one loads. Account 10003 is shared with other tests, so its
 * counts are measured against what is listed when the screen opens.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.adapter.MorePhotoOrVideoAdapter;
import com.dramevik.chat.peiliao.circle.CircleFragmentTest;
import com.dramevik.chat.peiliao.mine.ChooseAlbumDialog;
import com.dramevik.chat.peiliao.model.PhotoOrVideoBeen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 50 and 51: my photo album and videos, opened from the me tab: the list, adding a video and deleting. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoPhotoActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * Seeds one free photo (isPay 0, payAmount 0) for uid, using a three-byte PNG body.
     */
    private static void upload(String uid) throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("isPay", "0").addFormDataPart("payAmount", "0")
                .addFormDataPart("name", "photo")
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        Request request = new Request.Builder().url(Backend.server().baseUrl() + "api/media/photo").post(body).build();
        // execute() is synchronous, so the photo is on the server before the screen opens; closing
        // releases the response.
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void myAlbumListsMyPhotosInTheGridAndDeletesTheChosenOne() throws Exception {
        upload("10003");
        upload("10003");
        TabMenuActivity tabs = Backend.loginAs("10003", "yuki1234");
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tvMinePhoto).performClick();
        // The album entry is started for a result, so its intent is read from the for-result list.
        Intent next = shadowOf(tabs).getNextStartedActivityForResult().intent;
        UserVideoPhotoActivity album = Robolectric.buildActivity(UserVideoPhotoActivity.class, next).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycler);
        // other tests may have left photos of hers on the shared server: at least these two are listed,
        // once both page-one loads (on create and on resume) have come back
        long opened = System.currentTimeMillis();
        Backend.waitUntil(() -> System.currentTimeMillis() - opened > 2000
                && grid.getAdapter().getItemCount() >= 2 && HomeFragmentTest.layOut(grid).getChildCount() > 0);
        // The count is taken after loading and not assumed, because earlier tests may have added
        // photos.
        int listed = grid.getAdapter().getItemCount();

        // btn_select turns on select mode, so tapping a cell marks it and tvDelete deletes rather
        // than adds.
        shadowOf(album).clickMenuItem(R.id.btn_select);
        grid.getChildAt(0).performClick();
        album.findViewById(R.id.tvDelete).performClick();
        // Deleting the one marked photo must leave exactly one fewer item.
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() == listed - 1);
    }

    @Test
    public void pullingUpAtTheEndOfMyAlbumShowsEachNextPageUntilAllMyPhotosAreListed() throws Exception {
        // A fresh viewer owns only these uploads, so the page counts below are exact.
        String phone = Accounts.newViewer();
        String uid = Accounts.uidOf(phone);
        for (int i = 0; i < 45; i++) {
            upload(uid); // three pages of the server's 20
        }
        UserVideoPhotoActivity album = firstPageLoaded(openFromMe(phone, Accounts.PASSWORD, R.id.tvMinePhoto));
        RecyclerView grid = album.findViewById(R.id.recycler);
        // The first page shows 20 of the 45 photos.
        assertEquals(20, grid.getAdapter().getItemCount());

        // Each pull-up adds the next page: 20 more gives 40, then the last 5 give 45.
        for (int shown : new int[]{40, 45}) {
            int before = grid.getAdapter().getItemCount();
            // Scrolling to the last item puts the list at its end, where pulling up loads more.
            grid.scrollToPosition(before - 1);
            View refresh = album.findViewById(R.id.smartRefresh);
            // A synthetic drag at x = 100 moves from y = 600 to y = 100, a 500-pixel upward pull
            // on the refresh layout.
            for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), touch[0], 100, touch[1], 0));
            }
            // The test first waits for growth, then checks the exact total, so a partial page
            // would fail.
            Backend.waitUntil(() -> grid.getAdapter().getItemCount() > before);
            assertEquals(shown, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void aPickedVideoIsUploadedWithoutACoverWhenNoFrameCanBeTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = File.createTempFile("clip", ".mp4");
        // A few bytes give the temp file some content; the duration and type are supplied through
        // ShadowMediaMetadataRetriever.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the media framework stand-in knows the clip's length and type, but has no frame of it for a cover
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        UserVideoPhotoActivity videos = firstPageLoaded(openFromMe("10002", "lena1234", R.id.tvMineVideos));

        // tvDelete adds media when not in select mode.
        videos.findViewById(R.id.tvDelete).performClick(); // "add video" while not selecting
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick(); // free
        ShadowDialog.getLatestDialog().findViewById(R.id.view2).performClick(); // from the gallery
        // Idling lets the gallery intent be started after the choice dialog's click.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(videos).getNextStartedActivityForResult().intent;
        shadowOf(videos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        MorePhotoOrVideoAdapter adapter = (MorePhotoOrVideoAdapter) ((RecyclerView) videos.findViewById(R.id.recycler)).getAdapter();
        // The new video counts as uploaded once the first item's path is a URL under the server's
        // files/ path.
        Backend.waitUntil(() -> !adapter.getData().isEmpty()
                && adapter.getData().get(0).getPath().startsWith(Backend.server().baseUrl() + "files/"));
        PhotoOrVideoBeen uploaded = adapter.getData().get(0);
        assertEquals(5, uploaded.getVideoTime());
        // With no frame available, the video is uploaded with an empty cover path.
        assertEquals("", uploaded.getCover_path());
    }

    /** The user's album or video page, opened from the me tab's entry. */
    private static UserVideoPhotoActivity openFromMe(String uid, String password, int entry) {
        // Logs in, opens the me tab, taps the given entry and builds the screen from the intent it
        // started for a result.
        TabMenuActivity tabs = Backend.loginAs(uid, password);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(entry).performClick();
        return Robolectric.buildActivity(UserVideoPhotoActivity.class,
                shadowOf(tabs).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Yuki's photo album as she reaches it from the me tab, once both first-page loads have come back. */
    private static UserVideoPhotoActivity openMyPhotos() {
        // Storage permission is granted, so picking a photo does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return firstPageLoaded(openFromMe("10003", "yuki1234", R.id.tvMinePhoto));
    }

    /** Waits until both first-page loads have come back, so that neither replaces an item picked after them. */
    private static UserVideoPhotoActivity firstPageLoaded(UserVideoPhotoActivity page) {
        RecyclerView grid = page.findViewById(R.id.recycler);
        long opened = System.currentTimeMillis();
        // At least two seconds pass before returning, so both loads can arrive; an empty view also
        // counts, so an account with no items does not hang.
        Backend.waitUntil(() -> System.currentTimeMillis() - opened > 2000
                && (grid.getAdapter().getItemCount() > 0 || page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        return page;
    }

    @Test
    public void aPaidPhotoPickedFromTheGalleryIsUploadedWithItsPrice() throws Exception {
        UserVideoPhotoActivity album = openMyPhotos();
        MorePhotoOrVideoAdapter adapter = (MorePhotoOrVideoAdapter) ((RecyclerView) album.findViewById(R.id.recycler)).getAdapter();
        // The count before adding, so the new photo is measured as exactly one more.
        int before = adapter.getItemCount();

        album.findViewById(R.id.tvDelete).performClick(); // "add photo" while not selecting
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout4).performClick(); // paid
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etInputMoney)).setText("7");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view2).performClick(); // from the gallery
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(album).getNextStartedActivityForResult().intent;
        // CircleFragmentTest.image() supplies an image file, which is returned as the gallery
        // result.
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CircleFragmentTest.image())));

        // the newest photo comes first once the list is reloaded from the server
        Backend.waitUntil(() -> adapter.getItemCount() == before + 1
                && adapter.getData().get(0).getPath().startsWith(Backend.server().baseUrl() + "files/")
                && "7".equals(adapter.getData().get(0).getPay_amount()));
        // A paid photo is stored with is_pay "1".
        assertEquals("1", adapter.getData().get(0).getIs_pay());
    }

    @Test
    public void aPaidPhotoNeedsAPriceWithinTheConfiguredRange() {
        UserVideoPhotoActivity album = openMyPhotos();
        album.findViewById(R.id.tvDelete).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.linearLayout4).performClick();
        choose.findViewById(R.id.btnConfirm).performClick();
        // Confirming a paid photo with no price shows the price toast and does not go on.
        assertEquals(album.getString(R.string.tip_input_liaozuan_please), ShadowToast.getTextOfLatestToast());

        Backend.waitUntil(() -> ChooseAlbumDialog.buyRes != null); // the range the server allows: 1 to 100
        ((EditText) choose.findViewById(R.id.etInputMoney)).setText("500");
        choose.findViewById(R.id.btnConfirm).performClick();
        // The range toast is formatted with the server's bounds "1" and "100".
        assertEquals(album.getString(R.string.tip_price_range_1000_10000, "1", "100"), ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isShowing());
        // The latest dialog is still the choice dialog, which shows that no picker dialog was
        // opened.
        assertEquals(choose, ShadowDialog.getLatestDialog()); // no picker was offered
    }
}
