/*
 * Tests the anchor certification screen reached from the me tab. It has a first form fragment for
 * cover, sign, voice and tag, then an ID card step. The tests cover the toast for each missing
 * piece, the applied panel for an existing application, and a full submission after which the
 * server reports status 2. The open helper logs in and replays the tab's started intent into a
 * built activity. pickIdPhoto and recordVoice drive the dialogs that the two steps open, reusing
 * helpers from ProfileEditActivityTest.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.profile.ProfileEditActivityTest;
import com.google.gson.JsonObject;
import com.quararen.ut.constans.FileConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Job 55: applying for anchor certification from the me tab: the form's first checks, and an application under review. */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * Each call logs in again, so the screen opens with whatever state the server holds for that
     * account at that moment.
     */
    private static IdentityAuthActivity open(String account, String password) {
        TabMenuActivity tabs = Backend.loginAs(account, password);
        tabs.findViewById(R.id.rl_me).performClick();
        // Idling first lets the me fragment inflate, so the certify entry exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.mineCertifyView).performClick();
        return Robolectric.buildActivity(IdentityAuthActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFormAsksForACoverFirstAndTheIdCardsBeforeSending() {
        IdentityAuthActivity apply = open(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // Pressing next on an empty form shows the cover check first, before any other field is
        // checked.
        apply.findViewById(R.id.grb_apply_entry_next).performClick();
        assertEquals(apply.getString(R.string.tip_first_upload_cover_please), ShadowToast.getTextOfLatestToast());
        // Pressing the identity button with no ID photos shows the ID card toast; both checks run
        // on the same activity.
        apply.findViewById(R.id.btnGotoIdentity).performClick();
        assertEquals(apply.getString(R.string.please_upload_id_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApplicationUnderReviewShowsTheServiceWeChatId() {
        String viewer = Accounts.newViewer();
        // The application is posted straight to the server, so the screen opens in its applied
        // state rather than on the form.
        Accounts.post("api/anchor/apply", "uid", Accounts.uidOf(viewer), "cardid", "A123456789012345", "cardname", "Nina",
                "cellphone", "0911222333", "weixin", "nina", "photo", "", "cover", "", "sign", "hi", "tab", "1", "audio", "");
        IdentityAuthActivity applied = open(viewer, Accounts.PASSWORD);
        // The applied panel shows right after setup, but its tips text is filled later, hence the
        // wait below.
        assertEquals(View.VISIBLE, applied.findViewById(R.id.includeIdentityMsg).getVisibility());
        TextView tips = applied.findViewById(R.id.tv_applied_success_tips);
        // The tips are expected to be apply_success_tips formatted with "service_helper", the
        // service id the test server returns.
        Backend.waitUntil(() -> tips.getText().toString().equals(applied.getString(R.string.apply_success_tips, "service_helper")));
    }

    @Test
    public void aFilledInApplicationWithBothIdPhotosIsSentForReview() throws Exception {
        // Storage, recording and camera permissions are granted up front, so the picker and
        // recorder run instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        String viewer = Accounts.newViewer();
        IdentityAuthActivity apply = open(viewer, Accounts.PASSWORD);
        // The form fragment is kept so that its private coverUrl can be read through
        // ProfileEditActivityTest.field.
        Fragment form = apply.getSupportFragmentManager().findFragmentById(R.id.fl_apply_entry);

        ProfileEditActivityTest.pickPicture(apply, apply.findViewById(R.id.iv_apply_entry_cover));
        // String.valueOf turns a null coverUrl into "null", so polling does not throw before the
        // upload returns a path under /files/.
        Backend.waitUntil(() -> String.valueOf(ProfileEditActivityTest.field(form, "coverUrl")).contains("/files/"));
        ((EditText) apply.findViewById(R.id.et_apply_entry_sign)).setText("Sings at night");
        recordVoice(apply, form);
        ViewGroup tags = apply.findViewById(R.id.tfl_apply_entry_tag);
        // The tags load from the server, and index 1 is clicked, so at least two children must
        // exist.
        Backend.waitUntil(() -> tags.getChildCount() > 1);
        tags.getChildAt(1).performClick();
        apply.findViewById(R.id.grb_apply_entry_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden form means the activity moved on to the ID step; the latest toast is the
        // failure message, showing why it did not.
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isHidden());

        // Both sides are needed, since the identity button refuses to send with no ID card photos.
        pickIdPhoto(apply, R.id.ivIdCardForce, "front.jpg");
        pickIdPhoto(apply, R.id.ivIdCardReverse, "back.jpg");
        ((EditText) apply.findViewById(R.id.etRelName)).setText("Nina");
        ((EditText) apply.findViewById(R.id.etCdCard)).setText("A123456789012345");
        ((EditText) apply.findViewById(R.id.etPhone)).setText("13911222333");
        ((EditText) apply.findViewById(R.id.etWeiChat)).setText("nina_wx");
        apply.findViewById(R.id.btnGotoIdentity).performClick();
        Backend.waitUntil(() -> apply.findViewById(R.id.includeIdentityMsg).getVisibility() == View.VISIBLE);
        assertEquals(apply.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        JsonObject user = Accounts.post("api/user/info", "uid", Accounts.uidOf(viewer));
        // After a successful submission, the server's anchorCertifyStatus for the applicant is
        // expected to be 2.
        assertEquals(2, user.get("anchorCertifyStatus").getAsInt());
        assertEquals("Sings at night", user.get("sign").getAsString());
    }

    /** The ID photo dialog's "from the album": the gallery hands back a picture in the app's cache folder. */
    private static void pickIdPhoto(IdentityAuthActivity apply, int side, String name) throws Exception {
        // side is the view id of the front or back card image; clicking it opens the photo choice
        // dialog.
        apply.findViewById(side).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reduce((a, b) -> b) keeps the last DialogFragment in the manager, which is the one this
        // click just added; get() fails if none was added.
        DialogFragment dialog = (DialogFragment) apply.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
        dialog.getDialog().findViewById(R.id.tvSelectPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(apply).getNextStartedActivityForResult().intent;
        File picture = new File(FileConstants.CACHE_DIR, name);
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 90 by 60 JPEG at quality 90 gives the activity a file that decodes as a real
            // image.
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's URI is returned as the result of the exact intent the dialog started.
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static void recordVoice(IdentityAuthActivity apply, Fragment form) {
        // The record status label opens the voice dialog, which the form adds to its child manager
        // under the tag "voice_record".
        apply.findViewById(R.id.tv_apply_entry_record_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileEditActivityTest.holdAndHandOver(((DialogFragment) form.getChildFragmentManager().findFragmentByTag("voice_record"))
                .getDialog().findViewById(R.id.recordBtn));
        // Once tvMyVoice shows, the recording has reached the form, and the next step can pass its
        // voice check.
        Backend.waitUntil(() -> apply.findViewById(R.id.tvMyVoice).getVisibility() == View.VISIBLE);
    }
}
