/*
 * Sends gifts from four new viewers to account 10003 and opens its guardian ranking from the me
 * tab. It then checks the week tab's three top slots and the fourth giver listed below them.
 * Finally it follows the top giver and checks that the server and the follow button both show it.
 * The @Before step starts the shared server before any login.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 54: an anchor's guardian ranking, opened from the me tab: the top three, the rest, following one. */
@RunWith(RobolectricTestRunner.class)
public class GuardianRankingControlActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void theWeekRankingPutsTheBiggestGiversOnTopAndFollowsOne() {
        String[] givers = new String[4];
        for (int i = 0; i < givers.length; i++) {
            givers[i] = Accounts.newViewer();
            // The count is givers.length - i, so giver 0 sends 4 gifts and giver 3 sends 1; the
            // giver order is then the expected ranking order, with no ties.
            for (int n = 0; n < givers.length - i; n++) { // 4, 3, 2 and 1 kisses
                // Each post is one gift from giver i to uid 10003, made directly on the server
                // before the anchor logs in.
                Accounts.post("api/gift/send", "uid", Accounts.uidOf(givers[i]), "auid", "10003", "grabid", "2");
            }
        }
        TabMenuActivity tabs = Backend.loginAs("10003", "yuki1234");
        tabs.findViewById(R.id.rl_me).performClick();
        // Idling the main looper lets the me fragment attach before the wait for its ranking
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.waitUntil(() -> tabs.findViewById(R.id.mineRankView).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.mineRankView).performClick();
        // The click only records the intent, so it is replayed into an activity that Robolectric
        // builds and sets up.
        GuardianRankingControlActivity ranking = Robolectric.buildActivity(GuardianRankingControlActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();

        View week = ranking.getSupportFragmentManager().getFragments().get(0).getView(); // the first tab
        View top1 = week.findViewById(R.id.contributionTop1);
        // The ranking arrives asynchronously, so the test waits on the first slot; the second and
        // third slots are read only after it.
        Backend.waitUntil(() -> givers[0].equals(name(top1)));
        assertEquals(givers[1], name(week.findViewById(R.id.contributionTop2)));
        assertEquals(givers[2], name(week.findViewById(R.id.contributionTop3)));
        RecyclerView list = week.findViewById(R.id.recyclerview);
        // The rest of the list holds a single giver here, so the first tvName found in the week
        // view is that giver's row.
        list.scrollToPosition(2); // below the top three: the refresh header, the top three, then the rest
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(givers[3], ((TextView) week.findViewById(R.id.tvName)).getText().toString());
        // The fourth giver's rank label is expected to read "4", which continues after the three
        // top slots.
        assertEquals("4", ((TextView) week.findViewById(R.id.tvTop)).getText().toString());

        top1.findViewById(R.id.tvFollow).performClick();
        // The follow is checked by polling the server's relation status from 10003 to the top
        // giver, because the click's request completes later.
        Backend.waitUntil(() -> Accounts.post("api/relation/status", "fromuid", "10003", "touid", Accounts.uidOf(givers[0]))
                .get("is_follow").getAsBoolean());
        assertTrue(top1.findViewById(R.id.tvFollow).isSelected());
    }

    /**
     * Reads the name shown in one of the three top slots.
     */
    private static String name(View top) {
        return ((TextView) top.findViewById(R.id.tvTopName)).getText().toString();
    }
}
