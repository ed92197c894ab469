/*
 * Plays the store's side of a paid purchase: launchBillingFlow makes a purchase of the requested
 * product, signs its JSON with the given key pair and adds it to the owned list that
 * queryPurchasesAsync reports. Each answer carries response code OK and reaches its listener
 * through a post to the main looper, so listeners run only once the test idles that looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;


import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the billing stand-in set to paid. A purchase flow completes: the store hands back
 * a purchase of the product, signed with the key pair the test installed as the app's store key,
 * and owns it from then on.
 */
public class PaidBillingClient extends CatalogueBillingClient {

    private final PurchasesUpdatedListener listener;
    private final KeyPair storeKey;
    /**
     * Only grows, by one per completed flow; listeners get copies, so a later purchase leaves
     * lists already handed out unchanged.
     */
    private final List<Purchase> owned = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Order ids run GPA.TEST-1, GPA.TEST-2 and so on, counted per instance.
     */
    private int orders;

    public PaidBillingClient(BillingClient store, PurchasesUpdatedListener listener, KeyPair storeKey) {
        super(store);
        this.listener = listener;
        this.storeKey = storeKey;
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        try {
            // Only the first product is bought; an empty list throws, and the catch below turns
            // that into an AssertionError that fails the test.
            String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.TEST-" + (++orders))
                    .put("productId", productId)
                    .put("purchaseToken", "paid-token-" + System.nanoTime())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            // The signed bytes are the UTF-8 JSON text the purchase is built from, so the
            // signature matches the purchase's original JSON.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(storeKey.getPrivate());
            signer.update(json.toString().getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json.toString(), Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            owned.add(purchase);
            List<Purchase> bought = new ArrayList<>(owned);
            mainHandler.post(() -> listener.onPurchasesUpdated(ok(), bought));
            return ok();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        mainHandler.post(() -> purchasesListener.onQueryPurchasesResponse(ok(), purchases));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // Reports success without changing any owned purchase.
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(ok()));
    }
}
