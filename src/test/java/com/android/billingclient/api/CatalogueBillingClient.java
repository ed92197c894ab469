/*
 * Wraps another BillingClient and answers product-detail queries from a catalogue of subscriptions
 * built in the test, passing the other overridden calls through to the wrapped client. Tests chain
 * withSubscription calls to fill the catalogue before the code under test queries it. Results
 * arrive on the main looper, so the test must let that looper run.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the billing stand-in (store) with a catalogue of subscriptions the test names.
 * Product details come from the catalogue; connection, purchases, history and purchase flows are
 * the stand-in's own, so a purchase still ends unpaid.
 */
public class CatalogueBillingClient extends BillingClient {

    /**
     * Receives the overridden calls other than product-detail queries.
     */
    private final BillingClient store;
    private final List<ProductDetails> catalogue = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CatalogueBillingClient(BillingClient store) {
        this.store = store;
    }

    /**
     * Adds a monthly subscription with one offer at the given price.
     */
    public CatalogueBillingClient withSubscription(String productId, String offerToken, String formattedPrice, long priceMicros) {
        try {
            // The JSON is built by plain concatenation; currency EUR and a one-month billing
            // period are fixed for every entry.
            catalogue.add(new ProductDetails("{\"productId\":\"" + productId + "\",\"type\":\"subs\","
                    + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"" + offerToken + "\",\"pricingPhases\":["
                    + "{\"priceAmountMicros\":" + priceMicros + ",\"formattedPrice\":\"" + formattedPrice + "\","
                    + "\"priceCurrencyCode\":\"EUR\",\"billingPeriod\":\"P1M\"}]}]}"));
        } catch (JSONException e) {
            // Malformed details fail the test at setup rather than later.
            throw new AssertionError(e);
        }
        // Returning this lets several subscriptions be added in one chain.
        return this;
    }

    @Override
    public boolean isReady() {
        return store.isReady();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        store.startConnection(listener);
    }

    @Override
    public void endConnection() {
        store.endConnection();
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        store.queryPurchasesAsync(skuType, listener);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        store.queryPurchaseHistoryAsync(skuType, listener);
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        // Results follow the order of the requested products; ids not in the catalogue are
        // skipped, and an entry is returned once for each time its id is asked.
        for (QueryProductDetailsParams.Product asked : params.getProductList()) {
            for (ProductDetails product : catalogue) {
                if (product.getProductId().equals(asked.getProductId())) {
                    found.add(product);
                }
            }
        }
        // Posting makes the callback asynchronous; the response code is always OK, even when the
        // list is empty.
        mainHandler.post(() -> listener.onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return store.launchBillingFlow(activity, params);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        store.consumeAsync(params, listener);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        store.acknowledgePurchase(params, listener);
    }
}
