/*
 * Puts a Play Billing client behind BillingApi. Each public query or flow becomes a ConnectedTask
 * passed to runWhenConnected, which runs it at once on a ready client or queues it in waiting and
 * starts connect; onSetupFinished then either schedules a delayed retry or hands every queued task
 * the setup result. The fields billingClient, connecting, retries, waiting and flowCallback are
 * only touched through onMain, so they are read and written on the main thread. A purchase flow
 * stores its callback in flowCallback until onPurchasesUpdated, through finishFlow, reports the
 * outcome, and purchases pass through verified before they are acknowledged or delivered.
 */
package com.meltalor.reportandrun.common.billing;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.StringUtils;
import scheduling.MainScheduler;

/**
 * BillingApi over Play Billing. The client connects on first use (and again after losing the
 * service), retrying a failed connection a few times with growing delays; work waits for the
 * connection. Purchases count only when their signature checks out (PurchaseVerifier). Every
 * result reaches its callback on the main thread; a failure comes as a BillingException.
 */
public class BillingService implements BillingApi, PurchasesUpdatedListener {

    private static final String TAG = "BillingService";
    /**
     * Together with FIRST_RETRY_DELAY_MS this gives three delayed reconnects of 1000, 2000 and
     * 4000 ms; a fourth retryable failure is reported to the listener and the waiting tasks.
     */
    static final int MAX_CONNECTION_RETRIES = 3;
    private static final long FIRST_RETRY_DELAY_MS = 1000;

    /**
     * Work for a connected client. setupResult is null when the client was connected already,
     * else the result of connecting, which may be a failure (the client may then be null).
     */
    protected interface ConnectedTask {
        void run(BillingClient billingClient, BillingResult setupResult);
    }

    private final Context context;
    /**
     * Tasks queued while the client is not ready; onSetupFinished runs them in the order they were
     * added and then empties the list.
     */
    private final List<ConnectedTask> waiting = new ArrayList<>();
    private BillingClient billingClient;
    private SetupListener setupListener;
    /**
     * True from billingClient.startConnection until its setup or disconnect callback arrives, so a
     * second caller queues its work instead of starting another connection.
     */
    private boolean connecting;
    /**
     * Retries used by the current connection attempt; reset to 0 when a new attempt starts from
     * idle and after a successful setup.
     */
    private int retries;
    /**
     * Callback of the one purchase flow in progress, or null when no flow is running; launchFlow
     * sets it and finishFlow clears it.
     */
    private ResultCallback<PurchaseResult> flowCallback;

    /**
     * context may be null (DebugBillingService); connecting then fails with DEVELOPER_ERROR.
     */
    public BillingService(Context context) {
        this.context = context;
    }

    /**
     * A subclass can override this to supply its own client; this service is passed in as the
     * listener for purchase updates.
     */
    protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
    }

    /**
     * Connection failures a user can cure by getting online or trying again; ERROR counts when the
     * device has no network.
     */
    public static boolean isConnectionError(Context context, int responseCode) {
        // For example, ERROR on a device with no connected network gives true, while ERROR while
        // online gives false.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return true;
            case BillingClient.BillingResponseCode.ERROR:
                return !isOnline(context);
            default:
                return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline(Context context) {
        final ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, for instance when context is null, the device is taken to
        // be online, so ERROR does not count as a connection error.
        if (manager == null) {
            return true;
        }
        final NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Only these three service codes trigger an automatic reconnect; BILLING_UNAVAILABLE counts as
     * a connection error above but is reported without retrying.
     */
    private static boolean isRetryable(int responseCode) {
        return responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
    }

    private static BillingResult result(int responseCode, String message) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(message).build();
    }

    /**
     * A null setupResult means the client was already connected, so it counts as success.
     */
    private static boolean failed(BillingResult setupResult) {
        return setupResult != null && !PurchaseFinder.isBillingOk(setupResult);
    }

    /**
     * Runs inline on the main thread and posts from any other thread, which keeps every state
     * change on the main thread.
     */
    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MainScheduler.getInstance().post(work);
        }
    }

    private <T> void deliver(ResultCallback<T> callback, T result, Exception error) {
        // Posts even when already on the main thread, so a callback never runs before the call
        // that asked for it has returned.
        MainScheduler.getInstance().post(() -> callback.onResult(this, result, error));
    }

    // region connection

    @Override
    public void startConnection(SetupListener listener) {
        onMain(() -> {
            setupListener = listener;
            // Already connected: the listener is told OK through a post and no new connection is
            // made.
            if (billingClient != null && billingClient.isReady()) {
                final BillingResult connected = result(BillingClient.BillingResponseCode.OK, "");
                MainScheduler.getInstance().post(() -> listener.onSetupFinished(connected));
                return;
            }
            // While a connection is pending the new listener is only stored; onSetupFinished
            // reports to it when that attempt ends.
            if (!connecting) {
                retries = 0;
                connect();
            }
        });
    }

    /**
     * Runs task once the client is connected (at once if it is), connecting if need be.
     */
    protected void runWhenConnected(ConnectedTask task) {
        onMain(() -> {
            if (billingClient != null && billingClient.isReady()) {
                // A ready client runs the task immediately with a null setupResult, which every
                // task reads as success.
                task.run(billingClient, null);
                return;
            }
            // The task waits for onSetupFinished; a new attempt starts with a fresh retry count
            // unless one is already running.
            waiting.add(task);
            if (!connecting) {
                retries = 0;
                connect();
            }
        });
    }

    private void connect() {
        // Ignores a delayed retry that arrives after another call has already reconnected or
        // started connecting.
        if (connecting || (billingClient != null && billingClient.isReady())) {
            return;
        }
        if (billingClient == null) {
            if (context == null) {
                // Without a context the failure goes straight to onSetupFinished; DEVELOPER_ERROR
                // is not retryable, so waiting tasks receive it at once.
                onSetupFinished(result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "No context to build the billing client with"));
                return;
            }
            // The client is built once and reused by every later reconnect.
            billingClient = createBillingClient(context, this);
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Play may call back off the main thread, so the result is moved onto it before
                // any state is touched.
                onMain(() -> onSetupFinished(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
                onMain(() -> onDisconnected());
            }
        });
    }

    private void onSetupFinished(BillingResult setupResult) {
        connecting = false;
        // Only a retryable failure under the limit is retried; the listener is not told yet and
        // the waiting tasks stay queued for the next attempt.
        if (failed(setupResult) && isRetryable(setupResult.getResponseCode()) && retries < MAX_CONNECTION_RETRIES) {
            // The delay doubles with each retry: retries 0, 1 and 2 give 1000, 2000 and 4000 ms.
            final long delay = FIRST_RETRY_DELAY_MS << retries;
            retries++;
            Log.w(TAG, "Billing setup failed (" + setupResult + "), retry " + retries + " in " + delay + " ms");
            MainScheduler.getInstance().postDelayed(this::connect, delay, TimeUnit.MILLISECONDS);
            return;
        }
        // A final failure leaves retries at its last value; the next attempt started from idle
        // resets it.
        if (!failed(setupResult)) {
            retries = 0;
        }
        if (setupListener != null) {
            setupListener.onSetupFinished(setupResult);
        }
        // Iterating a copy avoids a ConcurrentModificationException should a task queue more work
        // while the loop runs.
        final List<ConnectedTask> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (ConnectedTask task : ready) {
            task.run(billingClient, setupResult);
        }
    }

    /**
     * Work still waiting for a connection goes through the retries; later work reconnects.
     */
    private void onDisconnected() {
        // A disconnect during a connection, or with tasks queued, is handled as a
        // SERVICE_DISCONNECTED setup result, so queued work goes through the retries; when idle,
        // only the listener hears of it and the next call reconnects because the client is no
        // longer ready.
        final boolean wasConnecting = connecting;
        connecting = false;
        if (setupListener != null) {
            setupListener.onServiceDisconnected(this);
        }
        if (wasConnecting || !waiting.isEmpty()) {
            onSetupFinished(result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected"));
        }
    }

    // endregion

    // region purchases

    /**
     * The purchases among these whose signature checks out; none for null.
     */
    private static List<Purchase> verified(List<Purchase> purchases) {
        // Always returns a new modifiable list, which lets queryPurchases append the subscriptions
        // to it.
        final List<Purchase> accepted = new ArrayList<>();
        if (purchases == null) {
            return accepted;
        }
        for (Purchase purchase : purchases) {
            if (PurchaseVerifier.isPurchaseValid(purchase)) {
                accepted.add(purchase);
            } else {
                Log.w(TAG, "Purchase with a bad signature ignored: " + purchase.getProducts());
            }
        }
        return accepted;
    }

    private static List<SubPurchase> toSubPurchases(List<Purchase> purchases) {
        final List<SubPurchase> subPurchases = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // One entry per product: purchases holding one and two products yield three
            // SubPurchases.
            for (String sku : purchase.getProducts()) {
                subPurchases.add(new SubPurchase(purchase, sku));
            }
        }
        return subPurchases;
    }

    private static void acknowledge(BillingClient client, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped here; once they complete, onPurchasesUpdated
            // acknowledges them. A failed acknowledgement is only logged and changes no delivered
            // result.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                client.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> {
                            if (!PurchaseFinder.isBillingOk(result)) {
                                Log.w(TAG, "Acknowledging " + purchase.getProducts() + " failed: " + result);
                            }
                        });
            }
        }
    }

    @Override
    public void queryPurchases(Activity activity, ResultCallback<PurchaseResult> callback) {
        runWhenConnected((client, setupResult) -> {
            // A failed setup is delivered as the error and no query is made; the same check opens
            // every task below.
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            // The subscription query starts only after the in-app one returns, so both results are
            // checked together before anything is delivered.
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inAppResult, inAppPurchases) ->
                    client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subsPurchases) -> {
                        // A null error means both queries succeeded; any failure fails the whole
                        // call.
                        final Exception error = BillingException.fromResultArray(inAppResult, subsResult);
                        if (error != null) {
                            deliver(callback, null, error);
                            return;
                        }
                        final List<Purchase> purchases = verified(inAppPurchases);
                        purchases.addAll(verified(subsPurchases));
                        // The PurchaseResult carries the subscription query's result alongside the
                        // verified purchases of both types.
                        deliver(callback, new PurchaseResult(subsResult, purchases), null);
                    }));
        });
    }

    @Override
    public void queryActiveSubscriptions(ResultCallback<List<SubPurchase>> callback) {
        runWhenConnected((client, setupResult) -> {
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
                if (!PurchaseFinder.isBillingOk(result)) {
                    deliver(callback, null, BillingException.fromResultArray(result));
                    return;
                }
                final List<Purchase> accepted = verified(purchases);
                // Acknowledgement runs asynchronously; the list is delivered without waiting for
                // it.
                acknowledge(client, accepted);
                deliver(callback, toSubPurchases(accepted), null);
            });
        });
    }

    /**
     * One SubPurchase per product of each subscription bought before, including lapsed ones.
     */
    @Override
    public void querySubscriptionHistory(ResultCallback<List<SubPurchase>> callback) {
        runWhenConnected((client, setupResult) -> {
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (result, records) -> {
                if (!PurchaseFinder.isBillingOk(result)) {
                    deliver(callback, null, BillingException.fromResultArray(result));
                    return;
                }
                final List<Purchase> purchases = new ArrayList<>();
                // A null list of records is treated as empty.
                for (PurchaseHistoryRecord record : records == null ? Collections.<PurchaseHistoryRecord>emptyList() : records) {
                    try {
                        // Each record is rebuilt as a Purchase so it can pass the same signature
                        // check; an unreadable record is skipped and the others are still
                        // delivered.
                        purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                    } catch (JSONException e) {
                        Log.w(TAG, "Unreadable purchase history record ignored", e);
                    }
                }
                deliver(callback, toSubPurchases(verified(purchases)), null);
            });
        });
    }

    /**
     * Consumes the owned in-app product sku; ITEM_NOT_OWNED when it is not owned.
     */
    @Override
    public void consumePurchase(String sku, ResultCallback<Void> callback) {
        runWhenConnected((client, setupResult) -> {
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
                if (!PurchaseFinder.isBillingOk(result)) {
                    deliver(callback, null, BillingException.fromResultArray(result));
                    return;
                }
                // Only a purchase whose signature checks out can be consumed.
                final Purchase owned = PurchaseFinder.findPurchase(sku, verified(purchases));
                if (owned == null) {
                    deliver(callback, null, BillingException.notOwned(sku));
                    return;
                }
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(owned.getPurchaseToken()).build(),
                        (consumeResult, token) -> deliver(callback, null, BillingException.fromResultArray(consumeResult)));
            });
        });
    }

    // endregion

    // region products and purchase flows

    private static QueryProductDetailsParams subscriptionQuery(List<String> skus) {
        // Every sku is asked for as a subscription, so in-app products are not found here.
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        return QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }

    /**
     * The subscriptions among details that have offers (ProductWrapper needs one).
     */
    private static List<ProductDetails> withOffers(List<ProductDetails> details) {
        final List<ProductDetails> offered = new ArrayList<>();
        if (details != null) {
            for (ProductDetails product : details) {
                // Products with a null or empty offer list are dropped.
                if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
                    offered.add(product);
                }
            }
        }
        return offered;
    }

    @Override
    public void queryProductDetails(List<String> skus, ResultCallback<List<ProductWrapper>> callback) {
        // An empty or null sku list is answered through a post with an empty list, without
        // connecting.
        if (skus == null || skus.isEmpty()) {
            deliver(callback, new ArrayList<>(), null);
            return;
        }
        runWhenConnected((client, setupResult) -> {
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            client.queryProductDetailsAsync(subscriptionQuery(skus), (result, details) -> {
                if (!PurchaseFinder.isBillingOk(result)) {
                    deliver(callback, null, BillingException.fromResultArray(result));
                    return;
                }
                deliver(callback, PurchaseFinder.wrapProductDetails(withOffers(details)), null);
            });
        });
    }

    @Override
    public void queryProductDetail(String sku, ResultCallback<List<ProductWrapper>> callback) {
        queryProductDetails(Collections.singletonList(sku), callback);
    }

    @Override
    public void launchSubscribeFlow(Activity activity, String sub, ResultCallback<PurchaseResult> callback) {
        launchFlow(activity, sub, null, callback);
    }

    /**
     * Replaces subSkuToUpgrade, bought with purchaseToken, by sub, charging the difference at once.
     */
    @Override
    public void launchUpgradeFlow(Activity activity, String subSkuToUpgrade, String purchaseToken, String sub, ResultCallback<PurchaseResult> callback) {
        if (StringUtils.isBlankString(purchaseToken)) {
            deliver(callback, null, BillingException.notOwned(subSkuToUpgrade));
            return;
        }
        launchFlow(activity, sub, purchaseToken, callback);
    }

    /**
     * The token of the offer ProductWrapper picks (a free trial if there is one).
     */
    private static String offerToken(ProductDetails product) {
        final String offerId = new ProductWrapper(product).getOfferId();
        // Matches the offer ProductWrapper chose by id; with no match it falls back to the first
        // offer, which withOffers ensures exists.
        for (ProductDetails.SubscriptionOfferDetails offer : product.getSubscriptionOfferDetails()) {
            if (StringUtils.equalsNullSafe(offer.getOfferId(), offerId)) {
                return offer.getOfferToken();
            }
        }
        return product.getSubscriptionOfferDetails().get(0).getOfferToken();
    }

    private void launchFlow(Activity activity, String sku, String oldPurchaseToken, ResultCallback<PurchaseResult> callback) {
        runWhenConnected((client, setupResult) -> {
            if (failed(setupResult)) {
                deliver(callback, null, BillingException.fromResultArray(setupResult));
                return;
            }
            // The details callback is moved to the main thread because the code below reads and
            // replaces flowCallback.
            client.queryProductDetailsAsync(subscriptionQuery(Collections.singletonList(sku)), (result, details) -> onMain(() -> {
                if (!PurchaseFinder.isBillingOk(result)) {
                    deliver(callback, null, BillingException.fromResultArray(result));
                    return;
                }
                // Null when Play returned no subscription with offers for this sku.
                final ProductDetails product = PurchaseFinder.findProductDetails(BillingClient.ProductType.SUBS, sku,
                        PurchaseFinder.wrapProductDetails(withOffers(details)));
                if (product == null) {
                    deliver(callback, null, BillingException.productNotFound(sku));
                    return;
                }
                final BillingFlowParams.Builder params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(product)
                                        .setOfferToken(offerToken(product))
                                        .build()));
                // Only an upgrade passes the old token; the new plan then replaces it immediately
                // with time proration.
                if (oldPurchaseToken != null) {
                    params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                            .build());
                }
                // One flow at a time: an unfinished earlier flow counts as abandoned.
                final ResultCallback<PurchaseResult> abandoned = flowCallback;
                if (abandoned != null) {
                    deliver(abandoned, null, new BillingException(BillingClient.BillingResponseCode.USER_CANCELED, "replaced by a new purchase flow"));
                }
                // Set before launching so that onPurchasesUpdated, or the launch failure below,
                // finds the callback.
                flowCallback = callback;
                final BillingResult launched = client.launchBillingFlow(activity, params.build());
                // A launch that fails ends the flow at once, with no purchases, through
                // finishFlow.
                if (!PurchaseFinder.isBillingOk(launched)) {
                    finishFlow(launched, null);
                }
            }));
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        onMain(() -> finishFlow(billingResult, purchases));
    }

    /**
     * Ends the running flow (if any) with its outcome. Verified purchases are acknowledged even
     * when no flow of this service asked for them (a pending purchase completing later).
     */
    private void finishFlow(BillingResult billingResult, List<Purchase> purchases) {
        final ResultCallback<PurchaseResult> callback = flowCallback;
        // Cleared before anything is delivered, so a later update with no running flow only
        // acknowledges its purchases.
        flowCallback = null;
        final List<Purchase> accepted = verified(purchases);
        if (billingClient != null) {
            acknowledge(billingClient, accepted);
        }
        if (callback == null) {
            return;
        }
        // A cancelled or failed flow reaches the callback as a BillingException built from the
        // flow's result.
        if (!PurchaseFinder.isBillingOk(billingResult)) {
            deliver(callback, null, BillingException.fromResultArray(billingResult));
            return;
        }
        deliver(callback, new PurchaseResult(billingResult, accepted), null);
    }

    // endregion
}
