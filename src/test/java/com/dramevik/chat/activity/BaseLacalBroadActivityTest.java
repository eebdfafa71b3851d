/*
 * Logs the seeded viewer in before each test, then disturbs the session from outside. It either
 * posts a second IM login with the same uid and sig straight to the server, or has the server mark
 * the viewer's sig expired. The tests then follow the app through the dialog it shows and through
 * the IM login user that TIMManager reports.
 */
package com.dramevik.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Job 7: signed in on another device, the main screen offers to sign in again or to log out. When the IM sig
 * expires instead, the app signs in to IM again on its own, with a fresh sig it fetches first.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLacalBroadActivityTest {

    private TabMenuActivity tabs;

    @Before
    public void login() {
        // Sends app log output to the console; the records also stay available to getLogsForTag,
        // which the expiry test reads.
        ShadowLog.stream = System.out;
        tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
    }

    private void signInElsewhere() throws Exception {
        String sig = UserInfoMannager.instance.getLoginModel().getSig();
        // Posts to the server's im/login directly, outside the app, reusing the viewer's current
        // sig as a second device would.
        HttpURLConnection other = (HttpURLConnection) new URL(Backend.server().baseUrl() + "im/login").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("{\"uid\":\"" + Backend.VIEWER_UID + "\",\"sig\":\"" + sig + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        // getLatestDialog is null until some dialog has been created, hence the null check before
        // isShowing.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmSignsInAgainAndStaysOnTheMainScreen() throws Exception {
        signInElsewhere();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.getWindow().findViewById(R.id.btnConfirm).performClick();
        assertFalse(exit.isShowing());
        // Signing in again is complete only once the IM manager reports the viewer as its login
        // user, and the main screen must stay open meanwhile.
        Backend.waitUntil(() -> Backend.VIEWER_UID.equals(TIMManager.getInstance().getLoginUser()));
        assertFalse(tabs.isFinishing());
        assertEquals(Backend.VIEWER_UID, UserInfoMannager.instance.getUid());
    }

    @Test
    public void cancelLogsOutBackToTheLauncher() throws Exception {
        signInElsewhere();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.getWindow().findViewById(com.sobot.chat.R.id.btnCancel).performClick();
        Intent start = NewUserEditActivityTest.awaitStarted(tabs, ChatStartActivity.class);
        // The launcher is started with edit set to "1", and the logged-out user is left with an
        // empty uid.
        assertEquals("1", start.getStringExtra("edit"));
        assertTrue(tabs.isFinishing());
        assertEquals("", UserInfoMannager.instance.getUid());
    }

    @Test
    public void expiredSigSignsInAgainWithAFreshSig() {
        // Kept so the wait below can tell the refreshed sig apart from the expired one.
        String expired = UserInfoMannager.instance.getLoginModel().getSig();
        Backend.server().expireSig(Backend.VIEWER_UID);
        // the poll that finds the sig expired ends the IM login; the new sig is stored only after that
        Backend.waitUntil(() -> !expired.equals(UserInfoMannager.instance.getLoginModel().getSig())
                && Backend.VIEWER_UID.equals(TIMManager.getInstance().getLoginUser()));
        // No TIMManager log line starts with "login failed", so no IM login attempt failed on the
        // way.
        assertTrue(ShadowLog.getLogsForTag("TIMManager").stream().noneMatch(l -> l.msg.startsWith("login failed")));
        // Either no dialog was ever made or the latest one is not showing: an expired sig must not
        // prompt the user.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tabs.isFinishing());
        assertEquals(Backend.VIEWER_UID, UserInfoMannager.instance.getUid());
    }
}
