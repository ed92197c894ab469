/*
 * Exercises BillingService in an activity test with a plain Application. With its default client,
 * both subscription queries must report empty lists, and a subscribe flow must fail with
 * ITEM_UNAVAILABLE. A third test overrides createBillingClient with ClientWithForgedPurchase,
 * whose query returns one purchase with an invalid signature, and expects an empty active list
 * with no error. Callbacks are captured in Answer objects and checked after the main looper is
 * idled.
 */
package com.meltalor.reportandrun.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class BillingServiceTest {

    /**
     * Captures a callback through a method reference. calls counts deliveries so a test can
     * require exactly one; result and error keep only the latest.
     */
    private static class Answer<T> {
        int calls;
        T result;
        Exception error;

        /**
         * The service argument is ignored; only the result, the error and the count are kept.
         */
        void record(BillingApi service, T result, Exception error) {
            calls++;
            this.result = result;
            this.error = error;
        }
    }

    /**
     * Each test idles the main looper before asserting, so any callback the service posts to the
     * main thread has run.
     */
    private static void runMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsNoActiveSubscriptionsAndNoHistory() {
        BillingService service = new BillingService(RuntimeEnvironment.getApplication());
        Answer<List<SubPurchase>> active = new Answer<>();
        Answer<List<SubPurchase>> history = new Answer<>();

        service.queryActiveSubscriptions(active::record);
        service.querySubscriptionHistory(history::record);
        runMainThread();

        // Each callback must fire once with no error and an empty list. A null list would fail on
        // isEmpty.
        assertEquals(1, active.calls);
        assertNull(active.error);
        assertTrue(active.result.isEmpty());
        assertEquals(1, history.calls);
        assertNull(history.error);
        assertTrue(history.result.isEmpty());
    }

    @Test
    public void subscribingEndsUnpaid() {
        BillingService service = new BillingService(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer<PurchaseResult> answer = new Answer<>();

        // Asks for the product id com_pack_01. The test expects it to be unavailable, so the
        // result is null and the error a BillingException carrying ITEM_UNAVAILABLE.
        service.launchSubscribeFlow(activity, "com_pack_01", answer::record);
        runMainThread();

        assertEquals(1, answer.calls);
        assertNull(answer.result);
        assertEquals(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                ((BillingException) answer.error).getResponseCode());
    }

    /**
     * A client (fed by this test) that reports one subscription whose signature is not the
     * store's.
     */
    private static class ClientWithForgedPurchase extends BillingClient {
        /**
         * Set by startConnection and cleared by endConnection, so isReady reports whether a
         * connection is open.
         */
        private boolean ready;

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Connects at once: ready is set before the OK callback so the service sees a ready
            // client when it reacts.
            ready = true;
            listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            List<Purchase> purchases = new ArrayList<>();
            try {
                // The Purchase is built from order JSON and a signature string that the test
                // treats as invalid. The catch is there only because the constructor declares
                // JSONException.
                purchases.add(new Purchase("{\"productId\":\"com_pack_01\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "Zm9yZ2Vk"));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
            listener.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases);
        }

        /**
         * These calls throw, so the test fails if the service does anything beyond connecting and
         * querying current purchases.
         */
        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void purchaseWithForgedSignatureIsNotReported() {
        // createBillingClient is the seam that puts the test's client in place of the default one.
        BillingService service = new BillingService(RuntimeEnvironment.getApplication()) {
            @Override
            protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
                return new ClientWithForgedPurchase();
            }
        };
        Answer<List<SubPurchase>> active = new Answer<>();

        service.queryActiveSubscriptions(active::record);
        runMainThread();

        assertNull(active.error);
        // The expected answer is an empty list, not null and not an error, when the only purchase
        // fails verification.
        assertEquals(Collections.emptyList(), active.result);
    }
}
