// Stand-in for Google Play Billing 1.x: BillingClient (old int responseCode API). The store sells nothing and every flow is cancelled, unless a test sets a product.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    /** Purchases paid and not yet consumed, as the store keeps them. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static SkuDetails testProduct;
    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the store lists this product and pays the next billing flow for it with this purchase
     * (the purchase JSON holds productId, orderId and purchaseToken). Null clears it.
     */
    public static synchronized void setTestProduct(String skuDetailsJson, String purchaseJson, String signature) throws JSONException {
        testProduct = skuDetailsJson == null ? null : new SkuDetails(skuDetailsJson);
        testPurchase = purchaseJson == null ? null : new Purchase(purchaseJson, signature);
    }

    /**
     * The context is ignored, unlike the real client, which uses it to bind to the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        // Setup always reports OK at once on the main thread, and onBillingServiceDisconnected is
        // never called; the real client reports the service's actual state, such as billing being
        // unavailable.
        main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        connected = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
        }
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int code;
        synchronized (BillingClient.class) {
            Purchase found = null;
            for (Purchase purchase : owned) if (purchase.getPurchaseToken().equals(purchaseToken)) found = purchase;
            code = !connected ? BillingResponse.SERVICE_DISCONNECTED : owned.remove(found) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        }
        main.post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (testProduct != null && params.skus.contains(testProduct.getSku()) && params.type.equals(testProduct.getType())) {
                details.add(testProduct);
            }
        }
        int code = connected ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        main.post(() -> detailsListener.onSkuDetailsResponse(code, details));
    }

    /** Pays with the test purchase when a test set one for this product; otherwise the user cancels. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown here, unlike the real client, which opens the Play Store
        // purchase UI and only reports the result once the user has finished with it.
        if (!connected) return BillingResponse.SERVICE_DISCONNECTED;
        Purchase paid = null;
        synchronized (BillingClient.class) {
            if (testPurchase != null && testPurchase.getSku().equals(params.skuDetails.getSku())) {
                paid = testPurchase;
                owned.add(paid);
                testProduct = null;
                testPurchase = null;
            }
        }
        Purchase purchase = paid;
        main.post(() -> {
            if (listener == null) return;
            if (purchase != null) listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            else listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        });
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
