// Stand-in for Play Billing 5's com.android.billingclient.api.PurchasesUpdatedListener: told how a
// launched purchase flow ended (purchases is null when nothing was bought).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
