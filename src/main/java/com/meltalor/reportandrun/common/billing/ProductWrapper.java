/*
 * Wraps a subscription ProductDetails and picks one offer when it is built; the offer and price
 * getters then read only that offer. Prices come from the most expensive phase of that offer.
 */
package com.meltalor.reportandrun.common.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class ProductWrapper {
    private final ProductDetails details;
    private final int offerIndex;
    private final boolean hasFreeTrial;

    public ProductWrapper(ProductDetails details) {
        this.details = details;

        // Use the first offer whose first pricing phase is free, else the first offer
        boolean hasTrial = false;
        int index = 0;
        // This needs subscription offer details to be present; with an empty offer list, index
        // stays 0 and there is no trial.
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        for (int i = 0; i < offers.size(); ++i) {
            List<ProductDetails.PricingPhase> phases = offers.get(i).getPricingPhases().getPricingPhaseList();

            // A free first phase counts only when another phase follows it, so a one-phase offer
            // priced 0 is not a trial; e.g. offers [(9.99)] and [(0, 4.99)] give index 1 and
            // hasFreeTrial true.
            if (phases.size() > 1) {
                if (phases.get(0).getPriceAmountMicros() == 0) {
                    hasTrial = true;
                    index = i;
                    break;
                }
            }
        }

        this.hasFreeTrial = hasTrial;
        this.offerIndex = index;
    }

    /**
     * The comparison is strict and starts from 0, so ties keep the earlier phase and an offer with
     * only free phases gives null; e.g. micros 0, 4990000, 9990000 pick the last phase.
     */
    private ProductDetails.PricingPhase findMostExpensivePhase() {
        ProductDetails.PricingPhase candidate = null;
        long cost = 0;

        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(offerIndex)
                .getPricingPhases()
                .getPricingPhaseList();
        for (ProductDetails.PricingPhase phase : phases) {
            if (phase.getPriceAmountMicros() > cost) {
                cost = phase.getPriceAmountMicros();
                candidate = phase;
            }
        }

        return candidate;
    }

    /**
     * This returns the billing period of the free first phase, not a purchase token, and gives
     * null when no trial offer was found.
     */
    public String getFreeTrialToken() {
        if (!hasFreeTrial) {
            return null;
        }

        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(offerIndex)
                .getPricingPhases()
                .getPricingPhaseList();
        return phases.get(0).getBillingPeriod();
    }

    public String getSubscriptionTitle() {
        return null;
    }

    public int getQuantity() {
        return 0;
    }

    public String getOrderId() {
        return null;
    }

    public String getOfferId() {
        return details.getSubscriptionOfferDetails().get(offerIndex).getOfferId();
    }

    public String getFormattedPrice() {
        return findMostExpensivePhase().getFormattedPrice();
    }

    public ProductDetails getProductDetails() {
        return details;
    }

    public String getProductId() {
        return details.getProductId();
    }

    public String getProductType() {
        return details.getProductType();
    }

    public String getPriceCurrencyCode() {
        return findMostExpensivePhase().getPriceCurrencyCode();
    }
}
