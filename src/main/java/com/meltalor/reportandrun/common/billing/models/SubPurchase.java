/*
 * Pairs a Play Billing Purchase with a sku supplied by the caller. The state, time, token,
 * auto-renew and acknowledgement values are read from the wrapped purchase on each call, so they
 * always reflect that Purchase object.
 */
package com.meltalor.reportandrun.common.billing.models;

import com.android.billingclient.api.Purchase;

public class SubPurchase {
    final Purchase purchase;
    /**
     * Supplied separately rather than read from the purchase.
     */
    final String sku;

    public SubPurchase(Purchase purchase, String sku) {
        this.purchase = purchase;
        this.sku = sku;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Returns the Billing Library purchase-state code as a plain int.
     */
    public int getState() {
        return purchase.getPurchaseState();
    }

    public long getTime() {
        return purchase.getPurchaseTime();
    }
    public String getToken() {
        return purchase.getPurchaseToken();
    }
    public String getSku() {
        return sku;
    }
    public boolean isAutoRenewing() {
        return purchase.isAutoRenewing();
    }
    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }
}
