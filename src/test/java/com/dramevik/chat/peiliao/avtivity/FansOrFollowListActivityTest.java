/*
 * Builds a new viewer through Accounts, makes it follow 10002 on the server, logs in, and opens
 * the follow list from the me tab. The test checks that the row shows Lena and that the no-data
 * image is hidden. Two taps on the row's status button unfollow and then follow again, and after
 * each toast follows() asks the server for the real relation. A tap on a row must then open the
 * profile of 10002.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 53: the list of users I follow, opened from the me tab: unfollow and follow again, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class FansOrFollowListActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    private static boolean follows(String uid, String other) {
        // Asks the server for the relation; a reply without is_follow fails with an exception.
        return Accounts.post("api/relation/status", "fromuid", uid, "touid", other).get("is_follow").getAsBoolean();
    }

    @Test
    public void myFollowListUnfollowsFollowsAgainAndOpensTheProfile() {
        String viewer = Accounts.newViewer();
        String uid = Accounts.uidOf(viewer);
        // The follow is made on the server before login, so the list has it on first load.
        Accounts.post("api/relation/follow", "fromuid", uid, "touid", "10002");
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me tab's count view opens the follow list.
        tabs.findViewById(R.id.fansNumTv).performClick();
        FansOrFollowListActivity list = Robolectric.buildActivity(FansOrFollowListActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        // Rows arrive from the backend, so the test waits until a name view exists; findViewById
        // then returns the first row's name.
        Backend.waitUntil(() -> list.findViewById(R.id.nickName) != null);
        assertEquals("Lena", ((TextView) list.findViewById(R.id.nickName)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.iv_no_data).getVisibility());

        list.findViewById(R.id.status).performClick();
        // Waiting for the cancel toast means the reply has come, so the server state can be
        // checked next.
        Backend.waitUntil(() -> list.getString(R.string.tip_focus_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follows(uid, "10002"));
        list.findViewById(R.id.status).performClick();
        Backend.waitUntil(() -> list.getString(R.string.tip_focus_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows(uid, "10002"));

        // The last laid-out row is tapped, and the profile it opens must belong to 10002.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));
    }
}
