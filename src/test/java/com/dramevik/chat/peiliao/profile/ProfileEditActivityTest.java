/*
 * Drives the profile editor through its real screens against the test backend: the user logs in,
 * opens the me tab, then the profile entry, and Robolectric's shadows feed each started activity's
 * result back to the editor. The first test fills in every field and reads the saved profile back
 * from the server. The second recreates the screen while the voice dialog is open and checks that
 * the recording still reaches it. Each helper taps a control, takes the intent the editor started
 * for a result, runs or fakes the child screen, and hands its result back, so it must be called
 * with the screen that started that intent.
 */
package com.dramevik.chat.peiliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.google.gson.JsonObject;
import com.quararen.ut.constans.FileConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Job 48: editing my profile from the me tab: cover, nickname, sign, area, birthday, tags, voice, then saving. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    @Test
    public void aNewUserFillsInEveryFieldAndSavesTheProfile() throws Exception {
        // The picture picker, the camera choice and the voice recorder all need these permissions,
        // and granting them up front keeps permission prompts out of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        String viewer = Accounts.newViewer();
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        // Switching to the me tab needs the main looper idled before the profile entry below is in
        // place to be clicked.
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.ctlMineInfo).performClick();
        // The editor is built from the intent the tabs screen actually started, so it gets exactly
        // the extras the app passes.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        // The name field shows the account's id once the profile has loaded from the server, which
        // marks the screen as ready.
        Backend.waitUntil(() -> viewer.contentEquals(((TextView) edit.findViewById(R.id.nameTv)).getText()));

        // a gallery picture with no file behind it (a cloud one) is passed over: no crop, no cover
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // screens started before this one are not the picker's
        }
        // This first pick goes through the same dialog choice as pickPicture, but it answers with
        // a content URI whose file cannot be found.
        edit.findViewById(R.id.uploadCoverView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.cloud/pictures/7")));
        // Only peek here, so that no crop request is consumed: none should have been started.
        assertNull(shadowOf(edit).peekNextStartedActivityForResult());
        edit.findViewById(R.id.saveBtn).performClick(); // a new account has no cover yet
        assertEquals(edit.getString(R.string.tip_first_upload_cover_please), ShadowToast.getTextOfLatestToast());

        // The second pick writes real files for both the gallery and the crop, which lets the
        // upload go through.
        pickPicture(edit, edit.findViewById(R.id.uploadCoverView));
        // coverUrl is read from the screen's private state, and a value containing "/files/" means
        // the server has stored the upload.
        Backend.waitUntil(() -> field(edit, "coverUrl") != null && ((String) field(edit, "coverUrl")).contains("/files/"));
        type(edit, R.id.nameTv, "Nina");
        type(edit, R.id.signTv, "Likes long walks");
        edit.findViewById(R.id.locationTv).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm(ShadowDialog.getLatestDialog()); // the picker opens on Zhejiang, Hangzhou
        edit.findViewById(R.id.birthTv).performClick();
        confirm(ShadowDialog.getLatestDialog()); // the picker opens on 2000-01-01
        pickTwoTags(edit);
        recordVoice(edit);
        // The label shows the take's length in seconds followed by two quote marks, and it reads 4
        // because holdAndHandOver holds the button for four seconds of looper time.
        assertEquals("4''", ((TextView) edit.findViewById(R.id.playVoiceBtn)).getText().toString());

        edit.findViewById(R.id.saveBtn).performClick();
        // Saving posts the profile and finishes the screen only once the server answers, which is
        // why the test waits for it here.
        Backend.waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The profile is read back from the server instead of from the screen, so these checks
        // prove what was actually stored.
        JsonObject saved = Accounts.post("api/profile/detail", "uid", Accounts.uidOf(viewer));
        assertEquals("Nina", saved.get("nickname").getAsString());
        assertEquals("Likes long walks", saved.get("sign").getAsString());
        assertEquals("Zhejiang Hangzhou", saved.get("province").getAsString() + " " + saved.get("city").getAsString());
        // The server keeps the birthday under "age", as the date string chosen in the picker.
        assertEquals("2000-01-01", saved.get("age").getAsString());
        assertEquals(2, saved.getAsJsonArray("tab").size());
        assertEquals(4, saved.getAsJsonObject("audio").get("time").getAsInt());
        assertTrue(saved.get("cover").getAsString().startsWith(Backend.server().baseUrl() + "files/"));
    }

    @Test
    public void aVoiceDialogRecreatedWithTheScreenStillHandsItsTakeToTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        String viewer = Accounts.newViewer();
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.ctlMineInfo).performClick();
        ActivityController<ProfileEditActivity> screen = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        Backend.waitUntil(() -> viewer.contentEquals(((TextView) screen.get().findViewById(R.id.nameTv)).getText()));
        // Tapping record opens the voice dialog as a dialog fragment, which the looper idle below
        // lets the fragment manager show.
        screen.get().findViewById(R.id.recordVoiceBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreate the old instance is gone, and the restored dialog fragment is reached
        // through the new instance's fragment manager.
        ProfileEditActivity edit = screen.recreate().get(); // the phone is turned while the dialog is open
        // The recreated screen loads the profile again, so it has to be waited for a second time.
        Backend.waitUntil(() -> viewer.contentEquals(((TextView) edit.findViewById(R.id.nameTv)).getText()));
        // The take is made in the restored dialog, and it has to show on the new screen, not on
        // the destroyed one.
        handOver(edit);
        assertEquals("4''", ((TextView) edit.findViewById(R.id.playVoiceBtn)).getText().toString());
    }

    /** Through the app's picture picker: the gallery hands back a picture, the cropper writes what it was asked for. */
    public static void pickPicture(Activity activity, View trigger) throws Exception {
        trigger.performClick();
        // The second choice in the picker dialog, view2, starts the gallery request, the same way
        // as in the first test.
        ShadowDialog.getLatestDialog().findViewById(R.id.view2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(FileConstants.CACHE_DIR, "gallery_picture.png"); // where the app's file provider reaches
        try (OutputStream out = new FileOutputStream(picture)) {
            // The picture only has to decode; 60 by 90 is small enough to keep the test fast.
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI under the cache folder is one the app can open, unlike the cloud URI in the
        // first test, so this time a crop is started.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the picker names its crop output in the app's cache folder (FileConstants.CACHE_DIR)
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the last path segment is kept, and the file is written under CACHE_DIR where the
        // app expects to read the crop.
        try (OutputStream out = new FileOutputStream(new File(FileConstants.CACHE_DIR, output.getLastPathSegment()))) {
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is needed, because the cropped picture has already been written to the
        // output the crop intent named.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** A private field of the screen's code, read as the test needs it. */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an assertion error instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static void type(ProfileEditActivity edit, int field, String text) {
        edit.findViewById(field).performClick();
        Intent start = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The input screen is run for real, so the text gets the same handling as when a user
        // types it.
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, start).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        // The title bar's right-hand button confirms the input and sets the result that is
        // forwarded on the next line.
        input.findViewById(R.id.tv_title_other).performClick();
        shadowOf(edit).receiveResult(start, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The field must show exactly the typed text once the editor has handled the result.
        assertEquals(text, ((TextView) edit.findViewById(field)).getText().toString());
    }

    private static void pickTwoTags(ProfileEditActivity edit) {
        edit.findViewById(R.id.tv_tag_add).performClick();
        Intent start = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectTagActivity select = Robolectric.buildActivity(SelectTagActivity.class, start).setup().get();
        ViewGroup tags = select.findViewById(R.id.tfl_select_flag);
        // Tags arrive from the server; at least three are needed, because the third child is
        // clicked.
        Backend.waitUntil(() -> tags.getChildCount() > 2);
        // Children 0 and 2 are picked, a non-adjacent pair, which should give two tags on the
        // profile.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        select.findViewById(R.id.tv_title_other).performClick();
        shadowOf(edit).receiveResult(start, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The second tag's view becomes visible only once two tags are shown.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_tag2).getVisibility());
    }

    private static void recordVoice(ProfileEditActivity edit) {
        edit.findViewById(R.id.recordVoiceBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        handOver(edit);
    }

    private static void handOver(ProfileEditActivity edit) {
        // The dialog is found by its fragment tag, so this works on a recreated screen as well as
        // on the one that opened it.
        holdAndHandOver(((android.support.v4.app.DialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("voice_record")).getDialog().findViewById(R.id.recordBtn));
        // The play button appears only once the take has reached the editor.
        Backend.waitUntil(() -> edit.findViewById(R.id.playVoiceBtn).getVisibility() == View.VISIBLE);
    }

    /** Holds the voice dialog's record button for four seconds, lets go, and taps it again to hand the take over. */
    public static void holdAndHandOver(View record) {
        // Down time 0 and a meta state of 0 are enough here; the touch lands at (5, 5), inside the
        // button.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper's clock by four seconds runs every timer due in that time,
        // which makes a four-second take without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // The second down and up form the tap that hands the finished take to the screen.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The wheel pickers' confirm button (the dialog's "OK"). */
    private static void confirm(Dialog dialog) {
        // The button is found by its text, the platform's "OK" string, so no id inside the dialog
        // is needed.
        View ok = find(dialog.getWindow().getDecorView(), dialog.getContext().getString(android.R.string.ok));
        ok.performClick();
        // Idling lets the picker's confirm handler post its choice to the screen before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given text, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
