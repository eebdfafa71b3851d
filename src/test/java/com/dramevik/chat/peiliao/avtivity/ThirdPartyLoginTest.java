/*
 * openLoginPanel logs out, builds the launcher and waits for its login panel. The tests then give
 * the social SDKs test credentials and follow where login goes. A first WeChat sign-in opens
 * NewUserEditActivity prefilled with the SDK's name, and confirming its tip dialog leads to the
 * tabs. A second sign-in with the same token skips the form and keeps the same uid. A LINE result
 * on the phone login screen reaches the form without its picture, and a sign-in that yields a
 * "cancelled" toast keeps the panel.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivity;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivityTest;
import com.dramevik.chat.peiliao.dialog.CommonTipDialog;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: WeChat (and LINE) sign-in; a new account completes its profile first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
    }

    /** The launcher with no stored user, once its login panel shows. */
    private static ChatStartActivity openLoginPanel() {
        // Without a stored user the launcher shows the login panel rather than going straight to
        // the tabs.
        UserInfoMannager.instance.logout();
        ChatStartActivity start = Robolectric.buildActivity(ChatStartActivity.class).setup().get();
        View panel = start.findViewById(R.id.rlLoginContent);
        Backend.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        return start;
    }

    @Test
    public void aNewWeChatUserCompletesTheProfileAndIsKnownNextTime() {
        // nanoTime keeps the token unique, so the first sign-in with it is treated as a new
        // account.
        String token = "wx-union-" + System.nanoTime();
        Backend.server().registerThirdPartyToken(token);

        // Sets the result of the next WeChat authorisation: this token, an access value, and the
        // display name that later prefills the form.
        UMShareAPI.setTestAuthorisation(token, "access", "Wei", "");
        ChatStartActivity start = openLoginPanel();
        start.findViewById(R.id.btnWeChat).performClick();
        // awaitStarted waits until the launcher starts NewUserEditActivity and returns its intent.
        Intent form = NewUserEditActivityTest.awaitStarted(start, NewUserEditActivity.class);
        assertEquals("weixin", form.getStringExtra("referer"));
        NewUserEditActivity edit = Robolectric.buildActivity(NewUserEditActivity.class, form).setup().get();
        assertEquals("Wei", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        edit.findViewById(R.id.tvOk).performClick();
        // Idling lets the tip dialog be added after OK is pressed, so it can be found by its class
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(CommonTipDialog.class.getName());
        tip.getView().findViewById(R.id.btnTipConfirm).performClick();
        Backend.waitUntil(edit::isFinishing);
        assertEquals(TabMenuActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The uid from the first sign-in is kept, so the second sign-in can be checked against it.
        String uid = UserInfoMannager.instance.getUid();

        // The same authorisation is set again, so the second sign-in presents the same token.
        UMShareAPI.setTestAuthorisation(token, "access", "Wei", "");
        ChatStartActivity again = openLoginPanel();
        again.findViewById(R.id.btnWeChat).performClick();
        Backend.waitUntil(again::isFinishing);
        // A known token goes straight to TabMenuActivity with no profile form.
        assertEquals(TabMenuActivity.class.getName(), NewUserEditActivityTest.awaitStarted(again, TabMenuActivity.class).getComponent().getClassName());
        assertEquals(uid, UserInfoMannager.instance.getUid());
    }

    @Test
    public void aNewLineUserFromThePhoneScreenGoesToTheFormWithoutItsPicture() {
        String lineId = "line-" + System.nanoTime();
        Backend.server().registerThirdPartyToken(lineId);
        LoginByPhoneActivity phoneLogin = LoginByPhoneActivityTest.openPhoneLogin();
        phoneLogin.findViewById(R.id.btn_login_line).performClick();
        // The LINE screen is started for a result, which the test answers with a signed-in user.
        Intent lineScreen = shadowOf(phoneLogin).getNextStartedActivityForResult().intent;
        // The user id, name and picture URL are given under LineLoginApi's extra keys.
        Intent signedIn = new Intent().putExtra(LineLoginApi.EXTRA_USER_ID, lineId)
                .putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, "Lin").putExtra(LineLoginApi.EXTRA_PICTURE_URL, "http://line/p.png");
        shadowOf(phoneLogin).receiveResult(lineScreen, Activity.RESULT_OK, signedIn);

        Intent form = NewUserEditActivityTest.awaitStarted(phoneLogin, NewUserEditActivity.class);
        assertEquals("line", form.getStringExtra("referer"));
        // The LINE user id is passed on in the "wxToken" extra.
        assertEquals(lineId, form.getStringExtra("wxToken"));
        assertEquals("Lin", form.getStringExtra("name"));
        // The picture URL from LINE is not passed on; the form receives an empty headimgurl.
        assertEquals("", form.getStringExtra("headimgurl"));
    }

    @Test
    public void aCancelledSignInStaysOnTheLoginPanel() {
        // This test sets no authorisation, and its sign-in is expected to end in the "cancelled"
        // toast.
        ChatStartActivity start = openLoginPanel();
        start.findViewById(R.id.btnWeChat).performClick();
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast());
        // A cancelled sign-in neither finishes the launcher nor hides the panel.
        assertFalse(start.isFinishing());
        assertTrue(start.findViewById(R.id.rlLoginContent).getVisibility() == View.VISIBLE);
    }
}
