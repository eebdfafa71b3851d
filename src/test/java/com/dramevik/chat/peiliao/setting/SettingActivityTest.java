/*
 * Runs the settings screen against the test backend: logging out, the blacklist, the about and
 * contact entries, and clearing the image cache. Each test logs in, opens the me tab and its
 * settings entry, and builds each screen from the intent that awaitStarted returns. The logout
 * test goes on to check that a later login still gets each of a peer's messages exactly once in an
 * open chat, so the chat screens it opens are closed after every test.
 */
package com.dramevik.chat.peiliao.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.PrivateChatActivityTest;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.fragment.NewChatPrivateFragmentTest;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 8 and 59: log out from the settings, the blacklist, about, contact and clearing the image cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeChats() {
        // Chat screens opened during a test are closed, so that later tests do not receive their
        // messages.
        new PrivateChatActivityTest().closeChats();
    }

    @Test
    public void logoutClearsTheStoredUserAndOpensTheLauncher() {
        // Sends Robolectric's log output to standard out, where it can be followed while the
        // logout flow runs.
        ShadowLog.stream = System.out;
        // A fresh account keeps this logout from touching the shared viewer's stored state.
        TabMenuActivity tabs = Backend.loginAs(Accounts.newViewer(), Accounts.PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                NewUserEditActivityTest.awaitStarted(tabs, SettingActivity.class)).setup().get();

        settings.findViewById(R.id.logoutView).performClick();
        Intent start = NewUserEditActivityTest.awaitStarted(settings, ChatStartActivity.class);
        // The launcher is started with "edit" set to "1"; the check holds the screen to that extra
        // value.
        assertEquals("1", start.getStringExtra("edit"));
        assertTrue(settings.isFinishing());
        assertTrue(tabs.isFinishing());
        // Logging out has to clear the cached uid as well as finish the open screens.
        assertTrue(TextUtils.isEmpty(UserInfoMannager.instance.getUid()));
        // The messaging SDK also has to report no logged-in user.
        assertEquals("", TIMManager.getInstance().getLoginUser());

        // A cold start now finds no stored user and shows the login panel.
        UserInfoMannager.instance.restoreFromPrefs();
        // The prefs must hold no uid either, so that a cold start cannot log the old user back in.
        assertTrue(TextUtils.isEmpty(UserInfoMannager.instance.getUid()));

        // another account logs in without the app closing: a peer's message shows once in the open chat
        PrivateChatActivity chat = PrivateChatActivityTest.openChatWith("10003", "Yuki");
        ListView list = PrivateChatActivityTest.messages(chat);
        Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
        // The number of messages shown before the new ones arrive is the baseline for the count
        // checks below.
        int shown = list.getAdapter().getCount();
        NewChatPrivateFragmentTest.sendAs("10003", "Yuki", Backend.VIEWER_UID, "still there?");
        Backend.waitUntil(() -> list.getAdapter().getCount() > shown);
        NewChatPrivateFragmentTest.sendAs("10003", "Yuki", Backend.VIEWER_UID, "bye"); // shown after any second copy
        Backend.waitUntil(() -> "bye".equals(PrivateChatActivityTest.text(list, list.getAdapter().getCount() - 1)));
        // Exactly two more rows means "still there?" was not shown twice.
        assertEquals(shown + 2, list.getAdapter().getCount());
    }

    private static SettingActivity openSettings(String uid, String password) {
        TabMenuActivity tabs = Backend.loginAs(uid, password);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.ll_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class,
                NewUserEditActivityTest.awaitStarted(tabs, SettingActivity.class)).setup().get();
    }

    /**
     * Waiting for the release button means the list has loaded with at least one row.
     */
    private static BlackListMgrActivity openBlackList(SettingActivity settings) {
        settings.findViewById(R.id.blackView).performClick();
        BlackListMgrActivity list = Robolectric.buildActivity(BlackListMgrActivity.class,
                NewUserEditActivityTest.awaitStarted(settings, BlackListMgrActivity.class)).setup().get();
        Backend.waitUntil(() -> list.findViewById(R.id.btnRelease) != null);
        return list;
    }

    @Test
    public void theBlacklistShowsTheBlockedUserAndReleasesThemOnce() {
        // The block is set on the server first, so that the screen's list comes from it.
        Backend.server().blacklist(Backend.VIEWER_UID, "10001");
        SettingActivity settings = openSettings(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        BlackListMgrActivity first = openBlackList(settings);
        // Both screens load the list before any release, so the second one shows a row that is
        // about to go stale.
        BlackListMgrActivity second = openBlackList(settings);
        assertEquals("Mia", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
        assertEquals("10001", ((TextView) first.findViewById(R.id.tv_uid)).getText().toString());

        first.findViewById(R.id.btnRelease).performClick();
        // A successful release removes the row, and with it the button.
        Backend.waitUntil(() -> first.findViewById(R.id.btnRelease) == null);
        assertEquals(first.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // the second screen still lists it, but the server no longer has it: the row stays, the error shows
        second.findViewById(R.id.btnRelease).performClick();
        Backend.waitUntil(() -> "not in the blacklist".equals(ShadowToast.getTextOfLatestToast()));
        // A failed release leaves the row in place.
        assertTrue(second.findViewById(R.id.btnRelease) != null);
    }

    @Test
    public void aboutContactAndClearingTheImageCache() throws Exception {
        // The folder name is used as the app spells it, and the 2048-byte file written into it
        // makes the size label non-zero.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_catch");
        cache.mkdirs();
        Files.write(new File(cache, "cached.0").toPath(), new byte[2048]);
        SettingActivity settings = openSettings(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        TextView size = settings.findViewById(R.id.cacheSizeTv);
        Backend.waitUntil(() -> size.getText().toString().endsWith("KB")); // with the images cached since login

        // Glide is one per process, and an earlier test's image load can start it in that test's folder: start it afresh
        Glide.tearDown();
        settings.findViewById(R.id.clearCacheView).performClick();
        // The label resets straight after the click, while the file is deleted later, so the file
        // check below waits.
        assertEquals("0.00B", size.getText().toString());
        Backend.waitUntil(() -> !new File(cache, "cached.0").exists());

        settings.findViewById(R.id.aboutUsView).performClick();
        Robolectric.buildActivity(AboutActivity.class, NewUserEditActivityTest.awaitStarted(settings, AboutActivity.class)).setup();
        settings.findViewById(R.id.ll_link_us).performClick();
        Intent contact = NewUserEditActivityTest.awaitStarted(settings, WebActivity.class);
        // The contact entry opens the web screen at a URL ending in "web/contact".
        assertTrue(((WebTransportModel) contact.getSerializableExtra("webTransportModel")).url.endsWith("web/contact"));
    }
}
