/*
 * Holds a product's id, type, price and title, copied from a SkuDetails when it is built; only the
 * id can be read back.
 */
package com.quararen.googlepay.library;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

public class ChargePriceModel implements Serializable{
    private String title;
    private String price;
    private String type;
    private String sku;

    ChargePriceModel(SkuDetails details) {
        sku=details.getSku();
        type=details.getType();
        price=details.getPrice();
        title=details.getTitle();
    }

    public String getSku() {
        return sku;
    }
}
