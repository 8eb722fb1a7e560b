/*
 * Wraps the Play Billing client to load subscription product details, launch subscription
 * purchases, and acknowledge and record owned subscriptions against the signed-in user's database
 * record. The constructor connects; on a successful connection it caches details for two
 * subscription SKUs and checks existing purchases, and subscribe later reads from that cache. New
 * and existing purchases pass through acknowledgement, after which setAndroidPurchaseData writes
 * the SKU and token for the user and queues a calculation job, and a SubscriptionPurchasedEvent is
 * posted. mIsServiceConnected gates requests, so a dropped connection is restarted before a
 * request runs.
 */
package com.zennoza.invoicemakerpro.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.SubscriptionPurchasedEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper implements PurchasesUpdatedListener {

    private final BillingClient mBillingProcessor;
    /**
     * True only between a setup response of OK and the next disconnect callback;
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    /**
     * SKU id to details. The constructor's query fills it, and subscribe and getSku read it, so it
     * stays empty until that query answers.
     */
    private Map<String, SkuDetails> mSkuDetails;

    public BillingHelper(Context context, OnSuccessListener<Void> onSetupComplete) {
        mSkuDetails = new HashMap<>();

        mBillingProcessor = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // Both queries run only after setup reports OK; if setup fails, neither runs and
        // onSetupComplete is never called.
        startServiceConnection(() -> {
            querySkuDetailsAsync(BillingClient.SkuType.SUBS, Arrays.asList(
                    "v2_yearly_trial",
                    "v3_monthly_trial"
            ), (responseCode, skuDetailsList) -> {
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        mSkuDetails.put(skuDetails.getSku(), skuDetails);
                    }
                }
                // Called even when the details list is null, so a completed setup does not mean
                // the cache is filled.
                onSetupComplete.onSuccess(null);
            });

            queryPurchases();
        });
    }

    /**
     * Runs the details query through executeServiceRequest and passes the response code and list
     * unchanged to listener.
     */
    public void querySkuDetailsAsync(final @BillingClient.SkuType String itemType, final List<String> productIdList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(() -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(productIdList).setType(itemType);

            mBillingProcessor.querySkuDetailsAsync(builder.build(), (responseCode, skuDetailsList) -> {
                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
            });
        });
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingProcessor.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // A non-OK setup result leaves the flag unchanged and never runs executeOnSuccess,
                // so a request routed here by executeServiceRequest is dropped in that case.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Runs the request at once when connected; otherwise the request becomes the success callback
     * of a new connection and runs only if that single attempt returns OK.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingProcessor.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        return responseCode == BillingClient.BillingResponseCode.OK;
    }
    
    // Records owned subscriptions, acknowledging those not yet acknowledged
    public void queryPurchases() {
        executeServiceRequest(() -> {
            Purchase.PurchasesResult purchasesResult = mBillingProcessor.queryPurchases(BillingClient.SkuType.INAPP);

            if (areSubscriptionsSupported()) {
                Purchase.PurchasesResult subscriptionResult = mBillingProcessor.queryPurchases(BillingClient.SkuType.SUBS);

                if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    if (!subscriptionResult.getPurchasesList().isEmpty()) {
                        for (Purchase purchase : subscriptionResult.getPurchasesList()) {
                            // Only purchases in the PURCHASED state are handled; pending ones wait
                            // for a later query or purchase update.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // Unacknowledged purchases are recorded and announced only after
                                // acknowledgement returns OK; already acknowledged ones are
                                // recorded again without posting an event.
                                if (!purchase.isAcknowledged()) {
                                    final Purchase p = purchase;
                                    AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                                    // From here the user was confirmed their purchase
                                    mBillingProcessor.acknowledgePurchase(ack, result -> {
                                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            setAndroidPurchaseData(p);
                                            InvoiceMakerBus.BUS.post(new SubscriptionPurchasedEvent());
                                        }
                                    });
                                } else {
                                    setAndroidPurchaseData(purchase);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void destroy() {
        mBillingProcessor.endConnection();
    }

    /**
     * Stores the purchase's first SKU and its token under users/<uid> as android_sku and
     * android_iap_token, then queues the user IAP check from the write callback; nothing is
     * written when no user is signed in or either value is empty.
     */
    private void setAndroidPurchaseData(Purchase purchase) {
        if (purchase != null) {
            String sku = purchase.getSkus().get(0);
            String token = purchase.getPurchaseToken();
            if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(token)) {
                DatabaseReference dbRef = InvoiceMakerService.makeFirebase();
                FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
                if (user != null) {
                    String uid = user.getUid();
                    dbRef.child("users").child(uid).updateChildren(
                            ImmutableMap.of("android_sku", sku,
                                    "android_iap_token", token),
                            (error, ref) -> InvoiceMakerService.pushCalculationJob(CalcJob.checkUserIap(uid)));
                }
            }
        }
    }

    /**
     * Uses the details cached at setup, so skuId should be one of the two queried SKUs and the
     * setup query must already have answered.
     */
    public void subscribe(Activity activity, String skuId) {
        final BillingFlowParams params = BillingFlowParams.newBuilder()
              .setSkuDetails(mSkuDetails.get(skuId))
              .build();

        mBillingProcessor.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The result code is not checked; a non-null list is processed by purchase state alone.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases that are already acknowledged are skipped here and left for
                // queryPurchases to record.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    final Purchase p = purchase;
                    AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    // From here the user was confirmed their purchase
                    mBillingProcessor.acknowledgePurchase(ack, acknowledgeResult -> {
                        if (acknowledgeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setAndroidPurchaseData(p);
                            InvoiceMakerBus.BUS.post(new SubscriptionPurchasedEvent());
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null for an SKU that is not in the cache.
     */
    public SkuDetails getSku(String sku) {
        return mSkuDetails.get(sku);
    }

}
