// Stand-in for Play Billing 5's com.android.billingclient.api.ProductDetails: a product of the
// store's catalogue, read from the JSON the store sends (productId, type, and for subscriptions
// subscriptionOfferDetails with offerId, offerIdToken and pricingPhases). As in the library, only
// the billing client makes these; the stand-in client has no catalogue, so it makes none.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's ProductDetails, this stub has no one-time purchase offer, name, title or
 * description. So an in-app product's price cannot be read through it.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String jsonString) throws JSONException {
        final JSONObject json = new JSONObject(jsonString);
        productId = json.getString("productId");
        productType = json.getString("type");
        final JSONArray offerArray = json.optJSONArray("subscriptionOfferDetails");
        if (offerArray == null) {
            offers = null;
        } else {
            offers = new ArrayList<>();
            for (int i = 0; i < offerArray.length(); i++) {
                offers.add(new SubscriptionOfferDetails(offerArray.getJSONObject(i)));
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Null for in-app products.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            offerId = json.isNull("offerId") ? null : json.optString("offerId", null);
            offerToken = json.getString("offerIdToken");
            pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
        }

        /**
         * Null for a base plan's own offer.
         */
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases = new ArrayList<>();

        PricingPhases(JSONArray json) throws JSONException {
            for (int i = 0; i < json.length(); i++) {
                phases.add(new PricingPhase(json.getJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    /**
     * The library's PricingPhase also gives a billing cycle count and a recurrence mode; this stub
     * reads only the price, currency and billing period.
     */
    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        PricingPhase(JSONObject json) throws JSONException {
            priceAmountMicros = json.getLong("priceAmountMicros");
            formattedPrice = json.getString("formattedPrice");
            priceCurrencyCode = json.getString("priceCurrencyCode");
            billingPeriod = json.getString("billingPeriod");
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        /**
         * An ISO 8601 period such as "P1M".
         */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
