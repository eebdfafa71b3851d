/*
 * Receives connection, product-detail, purchase and error events from GooglePlayBillingHelper.
 */
package com.quararen.googlepay.library;

import java.util.List;

public interface GooglePlayCallBack {
    public void onConnected();
    public void onDisconnected();
    public void onSkuDetailsLoaded(List<ChargePriceModel> list);
    public void onPurchased(List<GooglePurchaseModel> list);
    public void onError(int code);
}
