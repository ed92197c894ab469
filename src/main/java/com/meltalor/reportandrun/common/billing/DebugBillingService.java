/*
 * Extends BillingService for testing. Instead of starting a purchase or upgrade flow at once, it
 * posts a ChoiceDialogBuilder menu to MainScheduler. From that menu a tester can either run the
 * real flow through the superclass or send the callback a made-up result. Made-up successes carry
 * a Purchase built from hand-written JSON with a test token. Made-up failures carry a
 * BillingException whose code and name match a BillingClient response code. It also adds
 * queryPurchaseHistory, which fetches in-app history and then subscription history from the
 * connected BillingClient and delivers the two lists joined.
 */
package com.meltalor.reportandrun.common.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import scheduling.MainScheduler;
import app.util.ChoiceDialogBuilder;
import app.util.DateUtils2;
import app.util.ObjectUtils;

@SuppressWarnings({"deprecation", "deprecation"})
public class DebugBillingService extends BillingService {

    // Each failure helper from here to itemNotOwned answers with a null result and a
    // BillingException whose code equals the BillingClient.BillingResponseCode constant of the
    // same name, here -2 for FEATURE_NOT_SUPPORTED.
    private void featureNotSupported(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(-2, "FEATURE_NOT_SUPPORTED"));
    }

    private void serviceDisconnected(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(-1, "SERVICE_DISCONNECTED"));
    }

    private void userCanceled(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(1, "USER_CANCELED"));
    }

    private void serviceUnavailable(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(2, "SERVICE_UNAVAILABLE"));
    }

    private void billingUnavailable(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(3, "BILLING_UNAVAILABLE"));
    }

    private void itemUnavailable(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(4, "ITEM_UNAVAILABLE"));
    }

    private void developerError(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(5, "DEVELOPER_ERROR"));
    }

    private void errorResponse(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(6, "ERROR"));
    }

    private void itemAlreadyOwned(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(7, "ITEM_ALREADY_OWNED"));
    }

    private void itemNotOwned(ResultCallback<PurchaseResult> callback) {
        callback.onResult(this, null, new BillingException(8, "ITEM_NOT_OWNED"));
    }

    // Offers every failure, with SERVICE_TIMEOUT (defined further down, code -3) listed first;
    // picking USER_CANCELED, for example, hands the callback a BillingException with code 1.
    private void showExceptionMenu(Activity activity, ResultCallback<PurchaseResult> callback) {
        new ChoiceDialogBuilder(activity).setTitle("DEBUG: Exceptions")
                .addItem("SERVICE_TIMEOUT", () -> serviceTimeout(callback))
                .addItem("FEATURE_NOT_SUPPORTED", () -> featureNotSupported(callback))
                .addItem("SERVICE_DISCONNECTED", () -> serviceDisconnected(callback))
                .addItem("USER_CANCELED", () -> userCanceled(callback))
                .addItem("SERVICE_UNAVAILABLE", () -> serviceUnavailable(callback))
                .addItem("BILLING_UNAVAILABLE", () -> billingUnavailable(callback))
                .addItem("ITEM_UNAVAILABLE", () -> itemUnavailable(callback))
                .addItem("DEVELOPER_ERROR", () -> developerError(callback))
                .addItem("ERROR", () -> errorResponse(callback))
                .addItem("ITEM_ALREADY_OWNED", () -> itemAlreadyOwned(callback))
                .addItem("ITEM_NOT_OWNED", () -> itemNotOwned(callback))
                .create().show();
    }

    // purchaseTime comes from DateUtils2.currentMillis(), purchaseState is 0 and acknowledged is
    // true, and the second Purchase argument is a fixed signature string.
    private Purchase createFakePurchase(String sku, String token) {
        final String json = "{" +
                "\"orderId\":\"D-GPA.####-####-####-#####\"," +
                "\"packageName\":\"com.jtt.reportandrun\"," +
                "\"productId\":\"" + sku + "\"," +
                "\"purchaseTime\":" + DateUtils2.currentMillis() + "," +
                "\"purchaseState\":0," +
                "\"purchaseToken\":\"" + token + "\"," +
                "\"acknowledged\":true" +
                "}";
        try {
            return new Purchase(json, "AAAAAAA");
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException is rethrown unchecked because the respond helpers declare no
            // exceptions; sku and token are pasted in without escaping, so a double quote in
            // either makes the JSON invalid and lands here.
            throw new RuntimeException(e);
        }
    }

    private void respondWithSuccess(String sku, ResultCallback<PurchaseResult> callback) {
        // The result code is OK, so a caller checking PurchaseFinder.isBillingOk treats this as a
        // completed purchase.
        final BillingResult billingResult = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK)
                .setDebugMessage("Success")
                .build();
        // Calls in different milliseconds get different tokens; e.g. sku sub_a at 1000 ms gives
        // test:token:sub_a:1000:7.
        final String token = "test:token:" + sku + ":" + new Date().getTime() + ":7";
        final Purchase purchase = createFakePurchase(sku, token);
        callback.onResult(this, new PurchaseResult(billingResult, Arrays.asList(purchase)), null);
    }

    // Whatever the menu item, the delayed call is respondWithBadToken, so both bad-token items
    // wait: 5 seconds for the delayed one and 1 second for the plain one.
    private void respondAfterDelay(String sku, ResultCallback<PurchaseResult> callback, int delaySeconds) {
        MainScheduler.getInstance().postDelayed(() -> respondWithBadToken(sku, callback), delaySeconds, TimeUnit.SECONDS);
    }

    private void respondWithDuplicateToken(String sku, ResultCallback<PurchaseResult> callback) {
        final BillingResult billingResult = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK)
                .setDebugMessage("Success")
                .build();
        // The token ignores the SKU and time, so every pick yields a purchase with this same
        // token.
        final String token = "test:token:duplicate:7";
        final Purchase purchase = createFakePurchase(sku, token);
        callback.onResult(this, new PurchaseResult(billingResult, Arrays.asList(purchase)), null);
    }

    // The token has the SKU but no timestamp, so it repeats across calls, e.g. sku sub_a gives
    // test:token:bad:sub_a:7; the raw ResultCallback type accepts the raw callbacks passed in by
    // the subscription helpers.
    private void respondWithBadToken(String sku, ResultCallback callback) {
        final BillingResult billingResult = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK)
                .setDebugMessage("Success")
                .build();
        final String token = "test:token:bad:" + sku + ":7";
        final Purchase purchase = createFakePurchase(sku, token);
        callback.onResult(this, new PurchaseResult(billingResult, Arrays.asList(purchase)), null);
    }

    private void launchPurchaseFlow(Activity activity, String sku, ResultCallback<PurchaseResult> callback) {
        // This goes to super directly because calling this.launchSubscribeFlow would reach the
        // override below and reopen the debug menu instead of the real flow.
        super.launchSubscribeFlow(activity, sku, callback);
    }

    private void showExceptionMenuFromFlow(Activity activity, ResultCallback<PurchaseResult> callback) {
        showExceptionMenu(activity, callback);
    }

    // This is the menu for SKUs matched by ProductIds.isComPack01: it offers only the real flow or
    // a failure and has no made-up success items.
    private void showSubscribeMenu(Activity activity, String sku, ResultCallback<PurchaseResult> callback) {
        new ChoiceDialogBuilder(activity)
                .setTitle(String.format("DEBUG: Subscribe to '%s'", sku))
                .addItem("Launch Actual Flow", () -> launchPurchaseFlow(activity, sku, callback))
                .addItem("Respond With Exception Menu", () -> showExceptionMenuFromFlow(activity, callback))
                .create().show();
    }

    // Subs

    private void launchSubscriptionFlow(Activity activity, String sku, ResultCallback<PurchaseResult> callback) {
        // Calls super for the same reason as launchPurchaseFlow.
        super.launchSubscribeFlow(activity, sku, callback);
    }

    private void respondWithSubscriptionSuccess(String sku, ResultCallback<PurchaseResult> callback) {
        respondWithSuccess(sku, callback);
    }

    private void respondWithDelayedBadToken(String sku, ResultCallback callback) {
        // Waits 5 seconds before the bad-token answer; the plain bad-token item below waits 1
        // second.
        respondAfterDelay(sku, callback, 5);
    }

    private void respondWithSubscriptionBadToken(String sku, ResultCallback callback) {
        respondAfterDelay(sku, callback, 1);
    }

    private void respondWithSubscriptionDuplicate(String sku, ResultCallback<PurchaseResult> callback) {
        respondWithDuplicateToken(sku, callback);
    }

    private void showSubscriptionExceptionMenu(Activity activity, ResultCallback<PurchaseResult> callback) {
        showExceptionMenu(activity, callback);
    }

    // Every made-up success here reports subSku as the product bought.
    private void showSubscriptionMenu(Activity activity, String subSku, ResultCallback<PurchaseResult> callback) {
        new ChoiceDialogBuilder(activity)
                .setTitle(String.format("DEBUG: Subscribe to '%s'", subSku))
                .addItem("Launch Actual Flow", () -> launchSubscriptionFlow(activity, subSku, callback))
                .addItem("SUCCESS", () -> respondWithSubscriptionSuccess(subSku, callback))
                .addItem("SUCCESS with delayed bad token", () -> respondWithDelayedBadToken(subSku, callback))
                .addItem("SUCCESS with bad token", () -> respondWithSubscriptionBadToken(subSku, callback))
                .addItem("SUCCESS with duplicate token", () -> respondWithSubscriptionDuplicate(subSku, callback))
                .addItem("Respond With Exception Menu", () -> showSubscriptionExceptionMenu(activity, callback))
                .create().show();
    }

    // Upgrades

    private void launchUpgradeFlow2(Activity activity, String subSkuToUpgrade, String purchaseToken, String subSkuNew, ResultCallback<PurchaseResult> callback) {
        // Calls super because the override of launchUpgradeFlow would only post showUpgradeMenu
        // again.
        super.launchUpgradeFlow(activity, subSkuToUpgrade, purchaseToken, subSkuNew, callback);
    }

    // Made-up upgrade answers use only the new SKU; the old SKU and token play no part in them.
    private void respondWithUpgradeSuccess(String newSubSku, ResultCallback<PurchaseResult> callback) {
        respondWithSuccess(newSubSku, callback);
    }

    private void respondWithUpgradeDelayedBadToken(String newSubSku, ResultCallback<PurchaseResult> callback) {
        respondAfterDelay(newSubSku, callback, 5);
    }

    private void respondWithUpgradeBadToken(String newSubSku, ResultCallback<PurchaseResult> callback) {
        respondAfterDelay(newSubSku, callback, 1);
    }

    private void respondWithUpgradeDuplicate(String newSubSku, ResultCallback<PurchaseResult> callback) {
        respondWithDuplicateToken(newSubSku, callback);
    }

    private void showUpgradeExceptionMenu(Activity activity, ResultCallback<PurchaseResult> callback) {
        showExceptionMenu(activity, callback);
    }

    private void showUpgradeMenu(Activity activity, String subSkuToUpgrade, String subSkuNew, String oldPurchaseToken, ResultCallback<PurchaseResult> callback) {
        new ChoiceDialogBuilder(activity)
                .setTitle(String.format("DEBUG: Upgrade '%s' for '%s'", subSkuToUpgrade, subSkuNew))
                .addItem("Launch Actual Flow", () -> launchUpgradeFlow2(activity, subSkuToUpgrade, oldPurchaseToken, subSkuNew, callback))
                .addItem("SUCCESS", () -> respondWithUpgradeSuccess(subSkuNew, callback))
                .addItem("SUCCESS with delayed bad token", () -> respondWithUpgradeDelayedBadToken(subSkuNew, callback))
                .addItem("SUCCESS with bad token", () -> respondWithUpgradeBadToken(subSkuNew, callback))
                .addItem("SUCCESS with duplicate token", () -> respondWithUpgradeDuplicate(subSkuNew, callback))
                .addItem("Respond With Exception Menu", () -> showUpgradeExceptionMenu(activity, callback))
                .create().show();
    }

    // This is the last step of queryPurchaseHistory and runs through MainScheduler.post.
    private void deliverPurchases(ResultCallback<List<PurchaseHistoryRecord>> callback, List<PurchaseHistoryRecord> history) {
        callback.onResult(DebugBillingService.this, history, null);
    }

    private void combineSubscriptionResults(List<PurchaseHistoryRecord> iapRecords,
                                            ResultCallback<List<PurchaseHistoryRecord>> callback,
                                            BillingResult subsResult,
                                            List<PurchaseHistoryRecord> subsRecords) {
        // The in-app records go in before the subscription records, e.g. 2 in-app and 3
        // subscription records give a list of 5 with the in-app ones first.
        final List<PurchaseHistoryRecord> combined = new ArrayList<>();
        combined.addAll(ObjectUtils.firstNonNull(iapRecords, Collections.emptyList()));
        combined.addAll(ObjectUtils.firstNonNull(subsRecords, Collections.emptyList()));
        MainScheduler.getInstance().post(() -> deliverPurchases(callback, combined));
    }

    private void querySubscriptions(BillingClient billingClient,
                                    ResultCallback<List<PurchaseHistoryRecord>> callback,
                                    BillingResult iapResult,
                                    List<PurchaseHistoryRecord> iapRecords) {
        // The SUBS query starts only after the INAPP query has answered, and the lambda carries
        // the in-app records forward to be joined.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                (subsResult, subsRecords) -> combineSubscriptionResults(iapRecords, callback, subsResult, subsRecords));
    }

    private void queryInAppPurchases(ResultCallback<List<PurchaseHistoryRecord>> callback,
                                     BillingClient billingClient,
                                     BillingResult billingResult) {
        // A non-null result other than OK ends the query here with a BillingException built from
        // that result, and null is passed as the service; a null result goes on to query.
        if (billingResult != null && !PurchaseFinder.isBillingOk(billingResult)) {
            callback.onResult(null, null, BillingException.fromResultArray(billingResult));
            return;
        }

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                (iapResult, iapRecords) -> querySubscriptions(billingClient, callback, iapResult, iapRecords));
    }

    private void serviceTimeout(ResultCallback callback) {
        // Code -3 matches BillingResponseCode.SERVICE_TIMEOUT.
        callback.onResult(this, null, new BillingException(-3, "SERVICE_TIMEOUT"));
    }

    @Override
    public void launchUpgradeFlow(Activity activity, String subSkuToUpgrade, String purchaseToken, String subSkuNew, ResultCallback<PurchaseResult> callback) {
        // The argument order changes here, since showUpgradeMenu takes subSkuNew before
        // purchaseToken.
        MainScheduler.getInstance().post(() -> showUpgradeMenu(activity, subSkuToUpgrade, subSkuNew, purchaseToken, callback));
    }

    public void queryPurchaseHistory(ResultCallback<List<PurchaseHistoryRecord>> callback) {
        // runWhenConnected supplies the client and its connection result, and the callback gets
        // the joined history once both queries have answered.
        runWhenConnected((billingClient, billingResult) -> queryInAppPurchases(callback, billingClient, billingResult));
    }

    @Override
    public void launchSubscribeFlow(Activity activity, String sku, ResultCallback<PurchaseResult> callback) {
        // Only SKUs that start with com_pack_01 get the short menu; blank SKUs and every other SKU
        // get the full subscription menu.
        if (ProductIds.isComPack01(sku)) {
            MainScheduler.getInstance().post(() -> showSubscribeMenu(activity, sku, callback));
        } else {
            MainScheduler.getInstance().post(() -> showSubscriptionMenu(activity, sku, callback));
        }
    }

    protected DebugBillingService() {
        super(null);
    }
}
