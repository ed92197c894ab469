/*
 * Describes a purchase by token, type, SKU, payment processor and status, and derives from these
 * whether it recurs and whether it can be cancelled.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class AppPurchase {

    public String purchase_token;

    public PurchaseType purchase_type;

    public String purchase_sku;

    public String payment_processor;

    public String status;

    public enum PurchaseType {
        one_off,
        subscription
    }

    public boolean isRecurringType() {
        // Only subscriptions through the "paypal" or "google-play" processors count; a null or
        // other processor gives false.
        return this.purchase_type == PurchaseType.subscription && this.payment_processor != null
                && (this.payment_processor.equals("paypal") || this.payment_processor.equals("google-play"));
    }

    public boolean canCancel() {
        return isRecurringType() && (this.status == null || this.status.equals("active"));
    }

    public boolean isActiveCancelled() {
        return isRecurringType() && this.status != null && this.status.equals("active_cancelled");
    }

    public boolean isActive() {
        // A null status counts as active, as does any status starting with "active", so
        // "active_cancelled" is active here too.
        return this.status == null || this.status.startsWith("active");
    }
}
