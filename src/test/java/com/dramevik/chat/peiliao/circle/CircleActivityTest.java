/*
 * Checks the me tab's own-circle screen. Three posts are published straight to the backend, two by
 * uid 10001 and one by 10002. Then 10001 logs in, opens the me tab and its mine-circle entry, and
 * CircleActivity is built from the captured intent. The list must hold only that user's posts,
 * newest first, and deleting the top post through the row's popup must shrink the list by one. It
 * reuses the publish, posts and row helpers from CircleFragmentTest.
 */
package com.dramevik.chat.peiliao.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 42 and 45: one user's circle opened from the me tab, and deleting my post there. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void myCircleListsOnlyMyPostsAndDeletesOne() throws Exception {
        CircleFragmentTest.publish("10001", "Mia's first");
        CircleFragmentTest.publish("10002", "not Mia's");
        CircleFragmentTest.publish("10001", "Mia's second");
        TabMenuActivity tabs = Backend.loginAs("10001", "mia12345");
        tabs.findViewById(R.id.rl_me).performClick();
        // Idling lets the me tab's fragment commit, so tvMineCircle exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tvMineCircle).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, next).setup().get();
        RecyclerView list = circle.findViewById(R.id.recycler_view);
        Backend.waitUntil(() -> !CircleFragmentTest.posts(list).isEmpty());
        // The count is read from the list rather than assumed to be two, so the deletion check
        // compares against the list's own size.
        int mine = CircleFragmentTest.posts(list).size();
        assertTrue(CircleFragmentTest.posts(list).stream().allMatch(p -> p.getUid().equals("10001")));
        // Newest first: the post published last sits at position 0.
        assertEquals("Mia's second", CircleFragmentTest.posts(list).get(0).getContent());

        CircleFragmentTest.row(list, 0, R.id.tvDelete).performClick();
        // The row's delete control opens a popup window, and the popup's delete button confirms.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnDelete).performClick();
        // The list reloads asynchronously. Once Mia's second post is removed, her first post
        // becomes the top row.
        Backend.waitUntil(() -> CircleFragmentTest.posts(list).size() == mine - 1);
        assertEquals("Mia's first", CircleFragmentTest.posts(list).get(0).getContent());
    }
}
