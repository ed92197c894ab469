// Stand-in for Play Billing 5's store connection behind BillingClient. There is no store here: the
// client connects, owns no purchases, has no purchase history and no catalogue, and every
// purchase flow ends unpaid. Answers come on the main thread, as the library gives them.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BillingClientImpl extends BillingClient {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    // Purchases this client knows of: a purchase is only ever added by a completed flow, and no
    // flow completes here, so the list stays empty.
    private final List<Purchase> ownedPurchases = new ArrayList<>();
    private int state = DISCONNECTED;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static boolean isKnownType(String type) {
        return SkuType.INAPP.equals(type) || SkuType.SUBS.equals(type);
    }

    /**
     * Null when the client may serve a call, else the result that refuses it.
     */
    private BillingResult refusal(String type) {
        if (state != CONNECTED) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
        }
        if (type != null && !isKnownType(type)) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown product type '" + type + "'.");
        }
        return null;
    }

    private Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (state == CLOSED) {
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already closed and cannot be reused.")));
            return;
        }
        // The client is marked connected and OK is posted at once, without binding to any service.
        // So onBillingServiceDisconnected is never called here, whereas the library calls it when
        // its Play service connection drops.
        state = CONNECTED;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        state = CLOSED;
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        final BillingResult refused = refusal(skuType);
        final List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(
                refused != null ? refused : result(BillingResponseCode.OK, ""), owned));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        final BillingResult refused = refusal(skuType);
        // The history holds one record per owned product; with nothing owned it is empty.
        final List<PurchaseHistoryRecord> history = new ArrayList<>();
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(
                refused != null ? refused : result(BillingResponseCode.OK, ""),
                refused != null ? null : history));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final BillingResult refused = refusal(params.getProductList().get(0).getProductType());
        // No catalogue: none of the asked products is known, so the answer lists none.
        final List<ProductDetails> found = Collections.emptyList();
        mainHandler.post(() -> listener.onProductDetailsResponse(
                refused != null ? refused : result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult outcome = refusal(null);
        if (outcome == null) {
            final String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            // When the client is connected, the flow ends with ITEM_UNAVAILABLE before any screen
            // is shown. The library instead opens the store's purchase screen, and its
            // onPurchasesUpdated result depends on what the user does there.
            outcome = result(BillingResponseCode.ITEM_UNAVAILABLE,
                    "'" + productId + "' cannot be bought: there is no store behind this client.");
        }
        final BillingResult ended = outcome;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ended, null));
        return ended;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult outcome = refusal(null);
        if (outcome == null) {
            final Purchase owned = findOwned(params.getPurchaseToken());
            if (owned == null) {
                outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            } else {
                ownedPurchases.remove(owned);
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        final BillingResult answer = outcome;
        mainHandler.post(() -> listener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult outcome = refusal(null);
        if (outcome == null) {
            outcome = findOwned(params.getPurchaseToken()) == null
                    ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")
                    : result(BillingResponseCode.OK, "");
        }
        final BillingResult answer = outcome;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }
}
