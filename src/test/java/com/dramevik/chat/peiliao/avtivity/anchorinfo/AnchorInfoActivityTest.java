/*
 * Opens an anchor's profile the way a viewer does, from a row on the home tab, and checks its
 * info, photos and moments pages, the share sheet and the follow button. openFromHome and page are
 * static helpers that other test classes also use. The first logs in and taps the anchor's home
 * row; the second picks a profile tab and returns that page's list once the pager has created its
 * fragment. Each check waits through Backend.waitUntil for data loaded from the backend.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.circle.CircleFragmentTest;
import com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog;
import com.dramevik.chat.peiliao.home.HomeAnchorAdapter;
import com.dramevik.chat.peiliao.home.HomeFragment;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 to 17: an anchor's profile with its pages, the share card, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class AnchorInfoActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** Logs the viewer in and opens the anchor's profile from the home tab's first page, its name shown. */
    public static AnchorInfoActivity openFromHome(String anchorUid) {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // The first fragment of the tabs is the home tab, and its first child fragment holds the
        // anchor list.
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        HomeAnchorAdapter adapter = (HomeAnchorAdapter) list.getAdapter();
        // Waits for data and for more than one laid-out child before any row is searched.
        Backend.waitUntil(() -> !adapter.getData().isEmpty() && HomeFragmentTest.layOut(list).getChildCount() > 1);
        int row = 0;
        // Finds the anchor's row by uid; the loop has no bound, so the anchor must be among the
        // loaded data.
        while (!adapter.getData().get(row).getUid().equals(anchorUid)) {
            row++;
        }
        // Adapter positions count the header rows first, e.g. one header and row 2 give position
        // 3.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + row).itemView.performClick();
        AnchorInfoActivity profile = Robolectric.buildActivity(AnchorInfoActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.tvName);
        // A non-empty name shows that the profile has loaded from the backend.
        Backend.waitUntil(() -> name.getText().length() > 0);
        return profile;
    }

    /** The list of the profile's page at this index (1 photos, 2 videos, 3 moments), once its tab is chosen. */
    public static RecyclerView page(FragmentActivity profile, int index) {
        // Index 0 is the info tab, so callers pass 1 to 3 for the listed pages.
        int[] tabs = {R.id.tabInfo, R.id.tabPhoto, R.id.tabVideo, R.id.tabCircle};
        profile.findViewById(tabs[index]).performClick();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this waits until the pager has created the page at that index.
        Backend.waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAnchorInfo + ":" + index) != null);
        Fragment page = profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAnchorInfo + ":" + index);
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void theProfileShowsTheAnchorAndHerPhotos() throws Exception {
        // A moment is published first so that the moments page has something to list.
        CircleFragmentTest.publish("10001", "Mia's moment");
        AnchorInfoActivity profile = openFromHome("10001");
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        // The sign text lives on page 0, the info page, which is read here without choosing its
        // tab.
        TextView sign = profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAnchorInfo + ":0").getView().findViewById(R.id.tvSignInfo);
        Backend.waitUntil(() -> sign.getText().toString().contains("Let's talk about travel"));
        RecyclerView photos = page(profile, 1);
        // The test expects two photos for anchor 10001.
        Backend.waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        RecyclerView moments = page(profile, 3);
        View noMoments = profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAnchorInfo + ":3").getView().findViewById(R.id.emptyView);
        // The moments list must fill and its empty view must stay hidden.
        Backend.waitUntil(() -> moments.getAdapter().getItemCount() > 0 && noMoments.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theShareCardGoesOutThroughTheSharePanel() {
        AnchorInfoActivity profile = openFromHome("10001");
        profile.findViewById(R.id.ivShare).performClick();
        Backend.waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("AnchorBitMapShareDialog") != null);
        AnchorBitMapShareDialog sheet = (AnchorBitMapShareDialog) profile.getSupportFragmentManager().findFragmentByTag("AnchorBitMapShareDialog");

        // the user leaves the platform's share page without sharing: the sheet stays
        sheet.getView().findViewById(R.id.ivShareWeichat).performClick();
        // Runs pending main-thread work, so any dismissal would have happened before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isAdded());

        // From here the share stub reports success, which closes the sheet and shows the
        // share_success toast.
        ShareAction.setTestShareSucceeds(true);
        sheet.getView().findViewById(R.id.ivShareWeichat).performClick();
        Backend.waitUntil(() -> !sheet.isAdded());
        assertEquals(profile.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followThenUnfollowFromTheProfile() {
        AnchorInfoActivity profile = openFromHome("10002");
        TextView follow = profile.findViewById(R.id.btnFollow);
        assertFalse(follow.isSelected());
        follow.performClick();
        // The button's selected state shows following, and the wait covers the backend round trip.
        Backend.waitUntil(follow::isSelected);
        assertEquals(profile.getString(R.string.tip_focus_success), ShadowToast.getTextOfLatestToast());
        assertEquals(profile.getString(R.string.str_followed), follow.getText().toString());

        // A second click unfollows and clears the selected state.
        follow.performClick();
        Backend.waitUntil(() -> !follow.isSelected());
        assertEquals(profile.getString(R.string.tip_focus_cancel), ShadowToast.getTextOfLatestToast());
    }
}
