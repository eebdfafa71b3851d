/*
 * Wraps a Play Billing client for one-time in-app products. startConnection builds the client and
 * connects; on success it reports onConnected and then consumes every owned purchase.
 * querySkuDetails fetches product details, caches them in loadedSkus and reports them as
 * ChargePriceModel objects. launchPurchaseFlow starts checkout only for a cached product. The
 * result of a checkout arrives in the listener built in the constructor, which checks signatures,
 * consumes the purchases that pass and reports them through the callback. restorePurchases,
 * destroy, querySkuDetails and launchPurchaseFlow all dereference billingClient, so
 * startConnection must run first.
 */
package com.quararen.googlepay.library;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quararen.googlepay.util.Security;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayBillingHelper {
    /**
     * Held weakly so the helper does not keep the context alive; startConnection reads it when it
     * builds the client.
     */
    private WeakReference<Context> contextRef;
    private BillingClient billingClient;
    private boolean connected=false;
    private PurchasesUpdatedListener purchasesListener;
    private GooglePlayCallBack callBack;
    /**
     * Keyed by product id. querySkuDetails fills it and launchPurchaseFlow reads it; a later query
     * for the same id replaces the earlier entry.
     */
    private final Map<String, SkuDetails> loadedSkus = new HashMap<>();

    public GooglePlayBillingHelper(Context context,GooglePlayCallBack callBack) {
        this.contextRef=new WeakReference<>(context);
        // Built before any client exists; startConnection hands it to the builder, so it must be
        // set before that call.
        purchasesListener=new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                // On OK with a list, each purchase whose signature verifies is collected and
                // consumed. Purchases that fail the check are dropped without notice. onPurchased
                // then gets the verified list, which may be empty.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    List<GooglePurchaseModel> list=new ArrayList<>();
                    for (Purchase purchase : purchases) {
                        String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
                        if(Security.verify(Security.generatePublicKey(base64EncodedPublicKey),purchase.getOriginalJson(),purchase.getSignature())){
                            list.add(new GooglePurchaseModel(purchase));
                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(int responseCode, String purchaseToken) {

                                }
                            };
                            // Consuming lets the same product be bought again; the consume result
                            // is ignored.
                            billingClient.consumeAsync(purchase.getPurchaseToken(), listener);
                        }
                    }
                    if(callBack!=null) callBack.onPurchased(list);
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    if(callBack!=null) callBack.onDisconnected();
                } else {
                    // Any other case, including OK with a null list, passes the raw response code
                    // to onError.
                    if(callBack!=null) callBack.onError(responseCode);
                }
            }
        };
        this.callBack=callBack;
    }

    public boolean isConnected(){
        return connected;
    }

    public void restorePurchases(){
        // Runs synchronously. Unlike the purchase listener, it checks no signature and reports
        // nothing to the callback.
        Purchase.PurchasesResult result =billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if(result.getResponseCode()== BillingClient.BillingResponse.OK&&result.getPurchasesList()!=null){
            for (Purchase purchase : result.getPurchasesList()) {
                final ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String outToken) {

                    }
                };
                billingClient.consumeAsync(purchase.getPurchaseToken(),listener);
            }
        }
    }

    /**
     * Afterwards billingClient is null, so any call other than isConnected throws
     * NullPointerException. connected keeps its last value.
     */
    public void destroy(){
        billingClient.endConnection();
        billingClient=null;
        purchasesListener=null;
        callBack=null;
    }

    public void startConnection(){
        BillingClient.Builder builder=BillingClient.newBuilder(contextRef.get());
        builder.setListener(purchasesListener);
        billingClient=builder.build();
        // connected becomes true only when setup returns OK; a failed setup leaves it false and
        // reports nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    connected=true;
                    if(callBack!=null) callBack.onConnected();
                    // Runs after onConnected, so owned products are consumed on every successful
                    // connection.
                    restorePurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Clears the flag without notifying the callback.
                connected=false;
            }
        });
    }


    public void querySkuDetails(List<String> skuList){
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // A non-OK response or a null list produces no callback and leaves the cache
                // unchanged.
                if(responseCode==BillingClient.BillingResponse.OK&&skuDetailsList!=null){
                    List<ChargePriceModel> list=new ArrayList<>();
                    for (SkuDetails skuDetail : skuDetailsList) {
                        String price=skuDetail.getPrice();
                        String sku=skuDetail.getSku();
                        loadedSkus.put(sku, skuDetail);
                        list.add(new ChargePriceModel(skuDetail));
                    }
                    if(callBack!=null) callBack.onSkuDetailsLoaded(list);
                }
            }
        });
    }


    /**
     * productId must be one that querySkuDetails has loaded; otherwise no purchase flow starts.
     */
    public void launchPurchaseFlow(Activity activity, String productId){
            SkuDetails details=loadedSkus.get(productId);
            if (details == null) return;
            BillingFlowParams.Builder builder=BillingFlowParams.newBuilder();
            builder.setSkuDetails(details);
            BillingFlowParams params=builder.build();
            // The returned code is ignored; the outcome arrives through purchasesListener.
            billingClient.launchBillingFlow(activity,params);
    }
}
