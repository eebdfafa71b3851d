/*
 * Serializable record of a verified purchase, holding its product id, order id and purchase token
 * as copied from a Purchase.
 */
package com.quararen.googlepay.library;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

public class GooglePurchaseModel implements Serializable{
    private String sku;
    private String orderId;
    private String purchaseToken;

    public GooglePurchaseModel(Purchase purchase) {
        this.orderId=purchase.getOrderId();
        this.sku=purchase.getSku();
        this.purchaseToken=purchase.getPurchaseToken();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Leaves all three fields null.
     */
    public GooglePurchaseModel() {}
}
