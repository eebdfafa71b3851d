/*
 * Registers a new carrier token for a phone number, gives it to OneKeyLoginManager, logs out and
 * starts the launcher. Clicking the one-key button, which is hidden, must finish the launcher and
 * open the tab screen. The logged-in uid must then be VIEWER_UID, which the server is expected to
 * map to that phone.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 6: one-key carrier login. The launcher hides its button, but the button still runs the flow. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Before
    public void backend() {
        // Sends Android log output to standard output so the login flow can be followed in the
        // test run.
        ShadowLog.stream = System.out;
        Backend.server();
    }

    @Test
    public void theCarrierTokenLogsInTheAccountOfItsPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // nanoTime keeps the token unique on the shared server across tests and runs.
        String token = "carrier-" + System.nanoTime();
        Backend.server().registerCarrierToken(token, "0911000009");
        OneKeyLoginManager.setTestAccessToken(token);

        // Logging out first makes the launcher show its login panel instead of going straight to
        // the tabs.
        UserInfoMannager.instance.logout();
        ChatStartActivity start = Robolectric.buildActivity(ChatStartActivity.class).setup().get();
        View panel = start.findViewById(R.id.rlLoginContent);
        Backend.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        View oneKey = start.findViewById(R.id.btnPhoneVerifyCode);
        assertEquals(View.GONE, oneKey.getVisibility());
        // performClick runs the listener even on a GONE view, which is how the hidden flow is
        // reached.
        oneKey.performClick();

        Backend.waitUntil(start::isFinishing);
        NewUserEditActivityTest.awaitStarted(start, TabMenuActivity.class);
        assertEquals(Backend.VIEWER_UID, UserInfoMannager.instance.getUid());
    }
}
