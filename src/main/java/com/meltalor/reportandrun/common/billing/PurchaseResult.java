/*
 * Holds, in final fields, the BillingResult and the purchase list that purchase-flow callbacks
 * receive.
 */
package com.meltalor.reportandrun.common.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseResult {
    public final BillingResult billingResult;
    public final List<Purchase> purchases;

    public PurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }
}
