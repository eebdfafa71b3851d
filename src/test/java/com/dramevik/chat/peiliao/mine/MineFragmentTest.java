/*
 * Tests the me tab with accounts of different roles against the local backend. Viewer 10004 is
 * shown, anchors 10002 and 10003 toggle do-not-disturb, and 10001 is offered anchor management.
 * openMeTab logs in, taps the tab and idles the main looper. click taps a view and returns the
 * activity it started, which tests check by class and extras. Views filled from the user info
 * reply are awaited, and findDialog walks the fragment tree to the do-not-disturb tip, whose
 * confirm or cancel decides the stored is_disturb.
 */
package com.dramevik.chat.peiliao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.profile.ProfileEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 47, 52, 57 and 58: the me tab, do-not-disturb, the management and invite pages, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * Idling after the tap lets the fragment switch run before callers look up the tab's views.
     */
    static TabMenuActivity openMeTab(String uid, String password) {
        TabMenuActivity tabs = Backend.loginAs(uid, password);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * Returns null when the tap started nothing; callers read its component directly, so no start
     * ends the test there.
     */
    static Intent click(TabMenuActivity tabs, int id) {
        tabs.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void theMeTabShowsMyAccountAndOpensMyProfile() {
        TabMenuActivity tabs = openMeTab(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // The viewer's nickname comes from the login, so it can show before the user info reply.
        Backend.waitUntil(() -> "Ken".contentEquals(((TextView) tabs.findViewById(R.id.nameTv)).getText()));
        // the name shows from the login at once; the functions page waits for the user info reply
        Backend.waitUntil(() -> tabs.getString(R.string.has_not_auth).contentEquals(((TextView) tabs.findViewById(R.id.certifyStatusTv)).getText()));
        // The number line is "ID " followed by the uid.
        assertEquals("ID 10004", ((TextView) tabs.findViewById(R.id.noTv)).getText().toString());
        // a viewer is offered neither the anchor nor the family management
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_anchor_manage).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_family_manage).getVisibility());
        // not a certified anchor: no album, videos or do-not-disturb
        Backend.waitUntil(() -> tabs.findViewById(R.id.ll_photo).getVisibility() == View.GONE
                && tabs.findViewById(R.id.clNotDisturb).getVisibility() == View.GONE);

        Intent edit = click(tabs, R.id.ctlMineInfo);
        assertEquals(ProfileEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void anAnchorTurnsOnDoNotDisturbAfterConfirming() {
        // 10002 is an anchor, so the do-not-disturb row turns visible once her user info arrives.
        TabMenuActivity tabs = openMeTab("10002", "lena1234");
        Backend.waitUntil(() -> tabs.findViewById(R.id.clNotDisturb).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.switchDisturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch first opens a tip; only its confirm sends the change, after which the stored
        // is_disturb becomes "1".
        DialogFragment tip = findDialog(tabs);
        tip.getDialog().findViewById(R.id.btnTipConfirm).performClick();
        Backend.waitUntil(() -> "1".equals(UserInfoMannager.instance.getUserInfo().is_disturb));
        // she takes calls again for the other tests
        Accounts.post("api/user/disturb", "uid", "10002", "status", "0");
    }

    @Test
    public void cancellingTheTipLeavesDoNotDisturbOff() {
        // Uses a different anchor from the confirm test, so that test's change does not reach this
        // one.
        TabMenuActivity tabs = openMeTab("10003", "yuki1234");
        Backend.waitUntil(() -> tabs.findViewById(R.id.clNotDisturb).getVisibility() == View.VISIBLE);
        android.widget.CompoundButton disturb = tabs.findViewById(R.id.switchDisturb);
        disturb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findDialog(tabs).getDialog().findViewById(R.id.btnTipCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the switch unchecked and the stored is_disturb at "0".
        assertEquals(false, disturb.isChecked());
        assertEquals("0", UserInfoMannager.instance.getUserInfo().is_disturb);
    }

    @Test
    public void managementInviteAndServiceEntriesOpenTheirPages() {
        TabMenuActivity tabs = openMeTab("10001", "mia12345");
        // Anchor management shows only after the user info reply, so the click waits for it.
        Backend.waitUntil(() -> tabs.findViewById(R.id.ll_anchor_manage).getVisibility() == View.VISIBLE);
        Intent manage = click(tabs, R.id.ll_anchor_manage);
        assertEquals(WebActivity.class.getName(), manage.getComponent().getClassName());
        // Management and invite both open WebActivity, told apart by the path the
        // WebTransportModel's url ends with.
        assertTrue(((WebTransportModel) manage.getSerializableExtra("webTransportModel")).url.endsWith("web/anchormanage"));
        Intent invite = click(tabs, R.id.inviteView);
        assertTrue(((WebTransportModel) invite.getSerializableExtra("webTransportModel")).url.endsWith("web/invite"));

        Intent service = click(tabs, R.id.ll_service);
        // Customer service opens a chooser, and the send intent it wraps carries text starting
        // with the uid and nickname lines.
        assertEquals(Intent.ACTION_CHOOSER, service.getAction());
        Intent send = service.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("uid: 10001\nnickname: Mia"));
    }

    /**
     * The tip sits two child fragment managers below MineFragment, so the search goes tab, then
     * its pages, then each page's children. It returns the first DialogFragment found and throws
     * AssertionError when there is none.
     */
    private static DialogFragment findDialog(TabMenuActivity tabs) {
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    for (Fragment f : page.getChildFragmentManager().getFragments()) {
                        if (f instanceof DialogFragment) {
                            return (DialogFragment) f;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no dialog");
    }
}
