/*
 * Tests sending a gift from a private chat's gift panel, built on PrivateChatActivityTest's
 * helpers that open a chat, read its messages and read what the peer received. openGifts taps the
 * gift icon and waits until the first ViewPager page has bound three gift rows; choose selects a
 * row by position and presses send. One test checks the no-selection toast, a coin debit of 5, the
 * custom message the peer receives and the gift line in the chat. The other sets the viewer's
 * coins to 10 so the third gift opens the recharge dialog, and restores 500 afterwards.
 */
package com.dramevik.chat.peiliao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.PrivateChatActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: a gift sent from the chat's gift panel. */
@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

    @After
    public void closeChats() {
        // After every test, closes the chats that test opened, through a fresh
        // PrivateChatActivityTest instance, so no open chat carries over.
        new PrivateChatActivityTest().closeChats();
    }

    /** Opens the gift panel of the chat and waits until its first page lists the catalogue. */
    private static Dialog openGifts(PrivateChatActivity chat) {
        Dialog view = PrivateChatActivityTest.chatView(chat);
        view.findViewById(R.id.iv_private_chat_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = view.findViewById(R.id.viewpager);
        // The catalogue loads asynchronously. The first page is a RecyclerView, and three bound
        // children on it mean the list has arrived and been laid out.
        Backend.waitUntil(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 3);
        return view;
    }

    private static void choose(Dialog view, int gift) {
        RecyclerView page = (RecyclerView) ((ViewPager) view.findViewById(R.id.viewpager)).getChildAt(0);
        // Positions index the bound child views of the first page, so gift must be below that
        // page's child count.
        page.getChildAt(gift).performClick();
        // The selection is applied on the main looper before send is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.btnSendGift).performClick();
    }

    @Test
    public void aChosenGiftIsPaidAndReachesThePeer() {
        PrivateChatActivity chat = PrivateChatActivityTest.openChatWith("10002", "Lena");
        Dialog view = openGifts(chat);
        view.findViewById(R.id.btnSendGift).performClick();
        assertEquals(chat.getString(R.string.tip_no_gift_select), ShadowToast.getTextOfLatestToast());

        // Coins are read before sending so the debit can be checked as a difference: the first
        // gift costs 5.
        double coins = Backend.server().coins(Backend.VIEWER_UID);
        choose(view, 0);
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == coins - 5);
        // The peer's received stream must contain a custom message, and the viewer's last chat
        // line must be the gift tip followed by the gift name Rose.
        Backend.waitUntil(() -> PrivateChatActivityTest.received("10002").contains("\"Custom\""));
        ListView list = PrivateChatActivityTest.messages(chat);
        assertEquals(chat.getString(R.string.tip_gift_receive) + "Rose",
                PrivateChatActivityTest.text(list, list.getAdapter().getCount() - 1));
    }

    @Test
    public void aGiftDearerThanTheCoinsOpensTheRechargeDialog() {
        // The balance is set to 10 so that the third gift costs more than the coins; the finally
        // block restores 500 so later tests start from that balance.
        Backend.server().setCoins(Backend.VIEWER_UID, 10);
        try {
            PrivateChatActivity chat = PrivateChatActivityTest.openChatWith("10001", "Mia");
            Dialog view = openGifts(chat);
            choose(view, 2);
            // Instead of sending, a dialog with a tvSure button is showing, and the balance stays
            // at 10.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure) != null);
            assertEquals(10, Backend.server().coins(Backend.VIEWER_UID), 0);
        } finally {
            Backend.server().setCoins(Backend.VIEWER_UID, 500);
        }
    }
}
