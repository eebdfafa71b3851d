/*
 * Runs the launcher start and password login against the backend. After a login stores the user, a
 * fresh ChatStartActivity shows its countdown. A tap on the welcome image opens the welcome web
 * page, and the start screen then finishes and opens the main tabs. The second test enters a wrong
 * password and expects the server's message as a toast, with the login screen still open.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.home.HomeFragment;
import com.dramevik.chat.peiliao.avtivity.login.ChatLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 4: the cold start from the launcher (boot image, login panel, or auto-login with a stored user), and password login. */
@RunWith(RobolectricTestRunner.class)
public class ChatStartActivityTest {

    @Before
    public void backend() {
        // Log output goes to standard out, so the app's logs show in the test output.
        ShadowLog.stream = System.out;
        Backend.server();
    }

    @Test
    public void passwordLoginOpensTheMainTabsAndAColdStartThenLogsInAgain() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // A login that works opens the main tabs with the home tab first.
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        Activity start = Robolectric.buildActivity(ChatStartActivity.class).setup().get();
        // The countdown view shows once the boot image is up.
        Backend.waitUntil(() -> start.findViewById(R.id.cdv_time).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.welcome2).performClick();
        Intent page = shadowOf(start).getNextStartedActivity();
        // The tapped image opens a web page whose URL ends in web/welcome, carried in a serialized
        // WebTransportModel extra.
        assertTrue(((WebTransportModel) page.getSerializableExtra("webTransportModel")).url.endsWith("web/welcome"));
        Backend.waitUntil(start::isFinishing);
        // The web page intent was taken from the queue above, so the next started activity is the
        // one opened after finishing.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(TabMenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() {
        ChatLoginActivity login = Backend.openPasswordLogin();
        ((EditText) login.findViewById(R.id.etAccount)).setText(Backend.VIEWER_UID);
        ((EditText) login.findViewById(R.id.etPassword)).setText("not-the-password");
        login.findViewById(R.id.btn_login).performClick();
        // The toast appears only after the server replies, so the test waits for it.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's message text as sent.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
