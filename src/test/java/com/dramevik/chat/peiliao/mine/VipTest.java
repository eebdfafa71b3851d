/*
 * Covers buying gold VIP from the me tab, and the VIP level the backend then reports.
 * goldPayIntent logs in a fresh viewer, opens the VIP screen and taps gold's buy button. It
 * returns the pay screen's intent so each test builds VipPayActivity itself, with or without a
 * changed prices URL. Results are checked through toasts and dialogs, through Accounts.post calls
 * to the backend, and through the user UserInfoMannager holds.
 */
package com.dramevik.chat.peiliao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 40: buying gold VIP from the Me tab through Google Play, and the backend's word that VIP was bought (job 36). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** Logs the viewer in and taps gold's buy button on the Me tab's VIP screen; returns the pay screen's intent. */
    private static Intent goldPayIntent(String viewer) {
        TabMenuActivity tabs = Backend.loginAs(viewer, Accounts.PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        // The VIP entry exists only after the me tab is laid out and shown.
        Backend.waitUntil(() -> tabs.findViewById(R.id.mineVip) != null && tabs.findViewById(R.id.mineVip).isShown());
        // Empties the queue of activities started so far, so the next one read is the VIP screen
        // the tap starts.
        while (shadowOf(tabs).getNextStartedActivity() != null) { }
        tabs.findViewById(R.id.mineVip).performClick();
        // setup takes the screen through create, start and resume, so its buttons are bound and
        // shown.
        ActivityController<MineVipActivity> screen = Robolectric.buildActivity(MineVipActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        MineVipActivity vip = screen.get();
        Backend.waitUntil(() -> vip.findViewById(R.id.tv_gold_buy) != null && vip.findViewById(R.id.tv_gold_buy).isShown());
        vip.findViewById(R.id.tv_gold_buy).performClick();
        Intent pay = shadowOf(vip).getNextStartedActivity();
        // The gold page is one fragment instance for the whole app: closing this screen frees it for the next one.
        screen.pause().stop().destroy();
        return pay;
    }

    @Test
    public void goldIsPaidOnlyWithAPayTypeChosenAndAPaymentTheStoreCancelsBuysNothing() throws Exception {
        String viewer = Accounts.newViewer();
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, goldPayIntent(viewer)).setup().get();

        pay.findViewById(R.id.grb_vip_buy).performClick();
        assertEquals(pay.getString(R.string.please_select_pay_type), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_vip_buy_paytype).performClick();
        // The gold product is registered only after a pay type is chosen; the buy tap before it
        // must stop at the pay-type toast.
        BillingClient.setTestProduct("{\"productId\":\"vip_gold\",\"type\":\"inapp\",\"price\":\"$9.99\"}", null, null);
        // Each poll taps buy again until the latest toast is the cancel message.
        Backend.waitUntil(() -> {
            pay.findViewById(R.id.grb_vip_buy).performClick();
            return pay.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast());
        });
        // After the cancel the backend still reports level "0", so nothing was bought.
        assertEquals("0", Accounts.post("api/vip/state", "uid", Accounts.uidOf(viewer)).get("level").getAsString());
    }

    @Test
    public void theLoadingDialogClosesWhenThePricesCannotBeLoaded() throws Exception {
        Intent payIntent = goldPayIntent(Accounts.newViewer());
        // The prices URL is a static field shared by all tests, so it is saved here and put back
        // in finally.
        String prices = AppConfig.VIP_GOOGLE_INFO_URL;
        AppConfig.VIP_GOOGLE_INFO_URL = Backend.closedAddress() + "api/vip/prices";
        try {
            Robolectric.buildActivity(VipPayActivity.class, payIntent).setup();
            // Right after setup the latest dialog is the loading one, told by its title view; the
            // wait then checks it closes after the failed load.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertNotNull(loading.findViewById(R.id.dialog_loading_title));
            Backend.waitUntil(() -> !loading.isShowing());
        } finally {
            AppConfig.VIP_GOOGLE_INFO_URL = prices;
        }
    }

    @Test
    public void theBackendsVipBoughtMessageRefreshesTheUserOnTheScreenShown() {
        String viewer = Accounts.newViewer();
        String uid = Accounts.uidOf(viewer);
        Backend.loginAs(viewer, Accounts.PASSWORD);
        Backend.waitUntil(() -> UserInfoMannager.instance.getUserInfo() != null);
        // The receipt and product are registered with the server first; the subscription post then
        // sends the same receipt and product with the amount.
        Backend.server().registerPurchase("gold-" + uid, "vip_gold");
        Accounts.post("api/google/subscription", "uid", uid, "receipt", "gold-" + uid, "google_id", "vip_gold", "payAmount", "9.99");
        // member_level 1 in the refreshed user marks the purchase as seen on the shown screen.
        Backend.waitUntil(() -> UserInfoMannager.instance.getUserInfo().member_level == 1);
        // Every IM listener that earlier tests' app instances registered refreshes the user too: let those replies land here.
        long settled = System.currentTimeMillis() + 1500;
        // This wait only passes time until the deadline above, about one and a half seconds.
        Backend.waitUntil(() -> System.currentTimeMillis() > settled);
    }
}
