/*
 * Tests phone-and-SMS login under Robolectric and exposes openPhoneLogin and enterPhoneAndCode as
 * static helpers, which the registration test reuses. openPhoneLogin reaches the phone screen
 * through the password screen's link and builds it from the captured intent. enterPhoneAndCode
 * requests a code, waits for the view model to hold an SMS id, then types the code the backend
 * recorded for that phone. The tests call the two helpers in that order, then press login and
 * check either the tab menu and the viewer uid, or the server's error toast.
 */
package com.dramevik.chat.peiliao.avtivity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.areacode.AreaPickActivity;
import com.dramevik.chat.peiliao.avtivity.commonvm.LoginViewStatrModel;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in by phone and SMS code, with the area-code picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneActivityTest {

    /**
     * Phone number of the viewer account; logging in with it must yield Backend.VIEWER_UID.
     */
    private static final String VIEWER_PHONE = "0911000009";

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
    }

    /** From the password screen's "log in by phone" link, as a user gets there. */
    public static LoginByPhoneActivity openPhoneLogin() {
        ChatLoginActivity login = Backend.openPasswordLogin();
        login.findViewById(R.id.tv_login_phone).performClick();
        // The link click starts the phone screen, and its intent is read from the shadow to build
        // that activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(LoginByPhoneActivity.class, next).setup().get();
    }

    /** Types the phone, asks for a code, and types the code that the server sent. */
    public static void enterPhoneAndCode(LoginByPhoneActivity phoneLogin, String phone) {
        ((EditText) phoneLogin.findViewById(R.id.etPhone)).setText(phone);
        phoneLogin.findViewById(R.id.tvVerifyCode).performClick();
        LoginViewStatrModel vm = phoneLogin.getViewModel();
        // The code exists on the server only after the request completes. The SMS id appearing in
        // the view model is the signal that lastSmsCode can be read.
        Backend.waitUntil(() -> !vm.getSmsId().isEmpty());
        ((EditText) phoneLogin.findViewById(R.id.etCode)).setText(Backend.server().lastSmsCode(phone));
    }

    @Test
    public void aPickedAreaCodeAndTheSmsCodeLogTheViewerIn() {
        LoginByPhoneActivity phoneLogin = openPhoneLogin();

        phoneLogin.findViewById(R.id.llAreaCode).performClick();
        // The picker is started for result, so its request intent is kept in order to route the
        // result back later.
        Intent pickIntent = shadowOf(phoneLogin).getNextStartedActivityForResult().intent;
        Activity pick = Robolectric.buildActivity(AreaPickActivity.class, pickIntent).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_pick);
        // The RecyclerView is measured (spec 0 is UNSPECIFIED) and laid out by hand so rows get
        // bound; without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Picks row 1 and remembers the code it displays, so the check compares against whatever
        // the list shows rather than a fixed code.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        String code = ((TextView) row.itemView.findViewById(R.id.tv_code)).getText().toString();
        row.itemView.performClick();
        assertTrue(pick.isFinishing());
        // The picker's result code and intent are delivered to the phone screen by hand, paired
        // with the original request intent.
        shadowOf(phoneLogin).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(code, ((TextView) phoneLogin.findViewById(R.id.tvAreaCode)).getText().toString());

        enterPhoneAndCode(phoneLogin, VIEWER_PHONE);
        phoneLogin.findViewById(R.id.btn_login).performClick();
        // Login finishes the phone screen asynchronously. After that, the next started activity
        // must be the tab menu and the stored uid must be the viewer's.
        Backend.waitUntil(phoneLogin::isFinishing);
        assertEquals(TabMenuActivity.class.getName(), shadowOf(phoneLogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Backend.VIEWER_UID, UserInfoMannager.instance.getUid());
    }

    @Test
    public void aWrongCodeStaysOnTheScreenWithTheServersMessage() {
        LoginByPhoneActivity phoneLogin = openPhoneLogin();
        enterPhoneAndCode(phoneLogin, VIEWER_PHONE);
        EditText code = phoneLogin.findViewById(R.id.etCode);
        // Chooses a code that differs from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        phoneLogin.findViewById(R.id.btn_login).performClick();
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the screen open.
        assertFalse(phoneLogin.isFinishing());
    }
}
