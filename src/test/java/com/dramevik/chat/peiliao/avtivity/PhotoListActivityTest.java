/*
 * openUnlock goes from a profile to its photo page and chooses whichever of the two photos is
 * paid. It opens PhotoListActivity at that item and presses unlock, which adds UnLockedDialog to
 * the page fragment's child manager. In both tests the dialog's btn_cancel is the button that goes
 * ahead with payment. The viewer loses 5 coins and the unlock button hides, while account 10002
 * stays at zero coins and is shown a recharge dialog.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivityTest;
import com.dramevik.chat.peiliao.adapter.MorePhotoOrVideoAdapter;
import com.dramevik.chat.peiliao.dialog.UnLockedDialog;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;
import com.dramevik.chat.peiliao.fragment.PhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a paid photo opened from the profile is unlocked with coins, or sends a user short of coins to recharge. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** Opens the second (paid) photo of the profile's photo page and shows its unlock dialog. */
    private static UnLockedDialog openUnlock(AnchorInfoActivity profile) {
        // Page 1 of the profile's pages is the photo grid.
        RecyclerView photos = AnchorInfoActivityTest.page(profile, 1);
        // layOut forces a layout pass, so the two photo cells exist as children before one is
        // clicked.
        Backend.waitUntil(() -> HomeFragmentTest.layOut(photos).getChildCount() == 2);
        MorePhotoOrVideoAdapter adapter = (MorePhotoOrVideoAdapter) photos.getAdapter();
        // getIs_pay "1" marks the paid photo; if the first is not paid, the second is taken, so
        // one paid photo of the two is assumed.
        int paid = "1".equals(adapter.getData().get(0).getIs_pay()) ? 0 : 1;
        photos.getChildAt(paid).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        PhotoListActivity viewer = Robolectric.buildActivity(PhotoListActivity.class, next).setup().get();
        // Pager fragments are tagged "android:switcher:<pager id>:<position>", so this finds the
        // page showing the paid photo.
        Fragment page = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + paid);
        View unlock = page.getView().findViewById(R.id.btn_unlocked);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        // The dialog is added after the unlock click is handled, so the test polls for its tag.
        Backend.waitUntil(() -> page.getChildFragmentManager().findFragmentByTag(UnLockedDialog.class.getName()) != null);
        return (UnLockedDialog) page.getChildFragmentManager().findFragmentByTag(UnLockedDialog.class.getName());
    }

    @Test
    public void payingCoinsUnlocksThePhoto() {
        AnchorInfoActivity profile = AnchorInfoActivityTest.openFromHome("10001");
        // The balance is read before paying, so the deduction can be checked as a difference.
        double before = Backend.server().coins(Backend.VIEWER_UID);
        UnLockedDialog dialog = openUnlock(profile);
        View unlock = dialog.getParentFragment().getView().findViewById(R.id.btn_unlocked);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        Backend.waitUntil(() -> unlock.getVisibility() == View.GONE);
        // Unlocking costs 5 coins; the 0.001 tolerance allows for the balance being a double.
        assertEquals(before - 5, Backend.server().coins(Backend.VIEWER_UID), 0.001);
    }

    @Test
    public void aUserShortOfCoinsIsOfferedARecharge() {
        TabMenuActivity tabs = Backend.loginAs("10002", "lena1234");
        // The profile is started from the tab screen of account 10002, and its intent is replayed.
        AnchorInfoActivity.start(tabs, "10001");
        AnchorInfoActivity profile = Robolectric.buildActivity(AnchorInfoActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        UnLockedDialog dialog = openUnlock(profile);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        // A tvSure view marks the newest dialog as the recharge offer rather than the unlock
        // dialog.
        assertTrue(charge.findViewById(R.id.tvSure) != null);
        // No coins are taken when the balance is short, so 10002 stays at zero.
        assertEquals(0, Backend.server().coins("10002"), 0.001);
    }
}
