/*
 * Mutable holder for an offer id, sku and purchase token, with a toString that prints all three
 * and quotes the sku and token.
 */
package com.meltalor.reportandrun.common.billing.models;

public class RedeemableCloudPurchase {
    public Long offerId;
    public String sku;
    public String purchaseToken;

    /**
     * The offer id is a boxed Long, so it may be null; toString then prints offerId=null.
     */
    public RedeemableCloudPurchase(Long offerId, String sku, String purchaseToken) {
        this.offerId = offerId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "purchase{" +
                "offerId=" + offerId +
                ", sku='" + sku + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
