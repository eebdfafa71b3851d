/*
 * Runs GooglePlayBillingHelper against a BillingClient whose product, purchase and signature are
 * set per test, and records every callback as a string in events. buy() connects and then queries
 * one product id, idling the main looper after each step. The onSkuDetailsLoaded callback starts
 * the purchase flow for the first loaded item, so one call chain covers connect, query and
 * purchase. @After resets the test product so each test starts from an empty store.
 */
package com.quararen.googlepay.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Coins and VIP are bought by product id: the store's answer decides, and the purchase check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingHelperTest {

    private static final String SKU = "{\"productId\":\"coins_60\",\"type\":\"inapp\",\"price\":\"$0.99\"}";
    private static final String PURCHASE = "{\"orderId\":\"GPA.7\",\"productId\":\"coins_60\",\"purchaseToken\":\"tok-7\"}";

    /**
     * Callbacks append in the order they fire, so comparing with a list checks both which ones ran
     * and their order.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The callback reads the helper field, which works because callbacks only run after
     * construction, once the field is assigned.
     */
    private final GooglePlayBillingHelper helper = new GooglePlayBillingHelper(activity, new GooglePlayCallBack() {
        public void onConnected() { events.add("connected"); }
        public void onDisconnected() { events.add("cancelled"); }
        public void onSkuDetailsLoaded(List<ChargePriceModel> list) {
            events.add("loaded");
            // The purchase is launched with the sku the store returned, not with a literal id.
            helper.launchPurchaseFlow(activity, list.get(0).getSku());
        }
        public void onPurchased(List<GooglePurchaseModel> list) { events.add("purchased " + list.size()); }
        public void onError(int code) { events.add("error " + code); }
    });

    @After
    public void clearStore() throws Exception {
        BillingClient.setTestProduct(null, null, null);
    }

    private void buy() {
        helper.startConnection();
        shadowOf(Looper.getMainLooper()).idle();
        helper.querySkuDetails(Collections.singletonList("coins_60"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoreLeavesAnUnpaidFlowCancelled() throws Exception {
        // With a product but no purchase set, the expected chain ends in onDisconnected, which
        // this test logs as "cancelled".
        BillingClient.setTestProduct(SKU, null, null);
        buy();
        assertEquals(Arrays.asList("connected", "loaded", "cancelled"), events);
    }

    @Test
    public void aPaidPurchaseIsRefusedByThePlaceholderKeyCheck() throws Exception {
        // With a purchase and signature set, the flow reaches the helper's signature check, which
        // is expected to throw IllegalArgumentException out through buy().
        BillingClient.setTestProduct(SKU, PURCHASE, "c2lnbmF0dXJl");
        try {
            buy();
            // Reaching here means nothing was thrown. This AssertionError is not an
            // IllegalArgumentException, so the catch below does not swallow it and the test fails.
            throw new AssertionError("purchase passed the check");
        } catch (IllegalArgumentException refused) {
            assertTrue(refused.getMessage().contains("public key"));
        }
        // onPurchased never fires once the check throws, so events stop at "loaded".
        assertEquals(Arrays.asList("connected", "loaded"), events);
    }
}
