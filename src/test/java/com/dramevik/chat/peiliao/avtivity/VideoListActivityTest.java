/*
 * Drives one path end to end: search by name, open the single hit's profile, switch to its videos
 * page, open that video in VideoListActivity, pay through UnLockedDialog, and check that the
 * backend balance drops by eight coins. Each screen is built by Robolectric from the intent the
 * previous screen started, and each wait polls through Backend.waitUntil until the loaded views
 * appear.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivityTest;
import com.dramevik.chat.peiliao.dialog.UnLockedDialog;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: a paid video, found through search and opened from the profile's video page, is unlocked with coins. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Calls Backend.server() before each test; the test later uses the same call to read coin
     * balances.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void payingCoinsUnlocksTheVideo() {
        ChatServiceSearchActivity search = ChatServiceSearchActivityTest.openSearch();
        EditText field = search.findViewById(R.id.et_chat_search);
        field.setText("yuki");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // One row means the query matched exactly one anchor, and the click below relies on that.
        Backend.waitUntil(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the profile is built
        // from that intent.
        AnchorInfoActivity profile = Robolectric.buildActivity(AnchorInfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.tvName);
        Backend.waitUntil(() -> name.getText().length() > 0);

        // Index 2 is the videos page in the tab order used by AnchorInfoActivityTest.page.
        RecyclerView videos = AnchorInfoActivityTest.page(profile, 2);
        Backend.waitUntil(() -> HomeFragmentTest.layOut(videos).getChildCount() == 1);
        videos.getChildAt(0).performClick();
        VideoListActivity viewer = Robolectric.buildActivity(VideoListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView pages = viewer.findViewById(R.id.recycler);
        Backend.waitUntil(() -> HomeFragmentTest.layOut(pages).getChildCount() == 1);
        // A visible unlock button marks the video as still locked.
        View unlock = pages.getChildAt(0).findViewById(R.id.btn_unlocked);
        assertEquals(View.VISIBLE, unlock.getVisibility());

        // The balance is read before paying, so the check at the end measures only this unlock.
        double before = Backend.server().coins(Backend.VIEWER_UID);
        unlock.performClick();
        Backend.waitUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag(UnLockedDialog.class.getName()) != null);
        UnLockedDialog dialog = (UnLockedDialog) viewer.getSupportFragmentManager().findFragmentByTag(UnLockedDialog.class.getName());
        // The test pays through the dialog's btn_cancel view, then waits for the unlock button to
        // be hidden.
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        Backend.waitUntil(() -> unlock.getVisibility() == View.GONE);
        // Exactly 8 coins must be taken, e.g. 50 before gives 42 after; the 0.001 delta absorbs
        // double rounding.
        assertEquals(before - 8, Backend.server().coins(Backend.VIEWER_UID), 0.001);
    }
}
