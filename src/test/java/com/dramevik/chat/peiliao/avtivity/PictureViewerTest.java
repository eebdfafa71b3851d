/*
 * A new phone-registered viewer opens the me tab and taps its head picture, which starts
 * PictureViewer with the upload button visible. Picking a picture through
 * ProfileEditActivityTest.pickPicture must end with the success toast and a new avatar URL under
 * the server's files/ path. The IM layer must then report that same URL as the profile picture.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.profile.ProfileEditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 49: changing my avatar from the me tab's head picture. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    @Test
    public void myHeadPictureOpensTheViewerWhereANewAvatarIsUploadedAndBecomesMyImPictureByItsServerUrl() throws Exception {
        // The picker needs storage permission, so it is granted before the picture is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String phone = Accounts.newViewer(); // registered by phone, with no picture of its own
        String uid = Accounts.uidOf(phone);
        // The avatar is read first, so the test can tell that the upload replaced it.
        String before = Accounts.post("api/user/info", "uid", uid).get("avatar").getAsString();
        TabMenuActivity tabs = Backend.loginAs(phone, Accounts.PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.headIv).performClick();
        PictureViewer picture = Robolectric.buildActivity(PictureViewer.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        View upload = picture.findViewById(R.id.btn_upData);
        assertEquals(View.VISIBLE, upload.getVisibility());

        ProfileEditActivityTest.pickPicture(picture, upload);
        // The upload is asynchronous, so the test polls for the success toast.
        Backend.waitUntil(() -> picture.getString(R.string.tips_upPic_success).equals(ShadowToast.getTextOfLatestToast()));
        String after = Accounts.post("api/user/info", "uid", uid).get("avatar").getAsString();
        // Both parts matter: the avatar must have changed, and it must be a server URL rather than
        // a local file; the URL is the failure message.
        assertTrue(after, !after.equals(before) && after.startsWith(Backend.server().baseUrl() + "files/"));
        // The IM profile picture must match the server URL, not the picked local file.
        assertEquals(after, ImMannager.getInstance().getProfileImageUrl());
    }
}
