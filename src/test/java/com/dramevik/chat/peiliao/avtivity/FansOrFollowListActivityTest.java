package com.dramevik.chat.peiliao.avtivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;
import com.dramevik.chat.peiliao.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 17 from my follow list: an anchor followed on her profile is listed under the Me tab, and unfollowed there. */
@RunWith(RobolectricTestRunner.class)
public class FansOrFollowListActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void anAnchorFollowedOnHerProfileIsUnfollowedFromMyFollowList() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        AnchorInfoActivity.start(tabs, "10002");
        AnchorInfoActivity profile = Robolectric.buildActivity(AnchorInfoActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        TextView follow = profile.findViewById(R.id.btnFollow);
        Backend.waitUntil(() -> ((TextView) profile.findViewById(R.id.tvName)).getText().length() > 0);
        follow.performClick();
        Backend.waitUntil(follow::isSelected);

        tabs.findViewById(R.id.rl_me).performClick();
        Fragment me = null;
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                me = tab;
            }
        }
        me.getView().findViewById(R.id.fansNumTv).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        FansOrFollowListActivity list = Robolectric.buildActivity(FansOrFollowListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        Backend.waitUntil(() -> hasRow(HomeFragmentTest.layOut(rows), "Lena"));
        View lena = row(rows, "Lena");
        lena.findViewById(R.id.status).performClick();
        Backend.waitUntil(() -> list.getString(R.string.tip_focus_cancel).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean hasRow(RecyclerView rows, String name) {
        return row(rows, name) != null;
    }

    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView nickName = rows.getChildAt(i).findViewById(R.id.nickName);
            if (nickName != null && name.contentEquals(nickName.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
