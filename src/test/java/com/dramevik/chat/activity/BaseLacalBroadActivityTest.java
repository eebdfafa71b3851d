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
 * expires instead, the app signs in to IM again on its own, with the sig it stored at login.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLacalBroadActivityTest {

    private TabMenuActivity tabs;

    @Before
    public void login() {
        ShadowLog.stream = System.out;
        tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
    }

    private void signInElsewhere() throws Exception {
        String sig = UserInfoMannager.instance.getLoginModel().getSig();
        HttpURLConnection other = (HttpURLConnection) new URL(Backend.server().baseUrl() + "im/login").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("{\"uid\":\"" + Backend.VIEWER_UID + "\",\"sig\":\"" + sig + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmSignsInAgainAndStaysOnTheMainScreen() throws Exception {
        signInElsewhere();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.getWindow().findViewById(R.id.btnConfirm).performClick();
        assertFalse(exit.isShowing());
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
        assertEquals("1", start.getStringExtra("edit"));
        assertTrue(tabs.isFinishing());
        assertEquals("", UserInfoMannager.instance.getUid());
    }

    @Test
    public void expiredSigSignsInAgainWithTheStoredSigWhichTheServerRefuses() {
        Backend.server().expireSig(Backend.VIEWER_UID);
        Backend.waitUntil(() -> ShadowLog.getLogsForTag("TIMManager").stream()
                .anyMatch(l -> l.msg.startsWith("login failed. code: 70001")));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tabs.isFinishing());
        assertEquals(Backend.VIEWER_UID, UserInfoMannager.instance.getUid());
    }
}
