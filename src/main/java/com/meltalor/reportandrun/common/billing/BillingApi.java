/*
 * Asynchronous billing operations: connecting, running subscribe and upgrade flows, querying
 * purchases, subscriptions and product details, and consuming a purchase. Every query reports back
 * through a ResultCallback rather than a return value, and SetupListener reports connection setup
 * and disconnection. Extending LifecycleObserver lets an implementation be registered with an
 * Android lifecycle.
 */
package com.meltalor.reportandrun.common.billing;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.BillingResult;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import java.util.List;

public interface BillingApi extends LifecycleObserver {

    interface SetupListener {
        void onSetupFinished(BillingResult result);
        void onServiceDisconnected(BillingApi service);
    }

    interface ResultCallback<Result> {
        /**
         * In DebugBillingService a failure arrives as a null result with a BillingException, and a
         * fabricated success as a result with a null exception.
         */
        void onResult(BillingApi service, Result result, Exception exception);
    }

    void startConnection(SetupListener listener);

    void queryPurchases(Activity activity, ResultCallback<PurchaseResult> callback);

    void launchUpgradeFlow(Activity activity, String subSkuToUpgrade, String purchaseToken, String sub, ResultCallback<PurchaseResult> callback);

    void launchSubscribeFlow(Activity activity, String sub, ResultCallback<PurchaseResult> callback);

    void queryActiveSubscriptions(ResultCallback<List<SubPurchase>> callback);

    void querySubscriptionHistory(ResultCallback<List<SubPurchase>> callback);

    void consumePurchase(String x, ResultCallback<Void> callback);

    void queryProductDetails(List<String> skus, ResultCallback<List<ProductWrapper>> callback);

    void queryProductDetail(String sku, ResultCallback<List<ProductWrapper>> callback);
}
