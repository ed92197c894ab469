/*
 * Static helpers over billing lists. Each finder walks its list in order and returns the first
 * element whose key matches through StringUtils.equalsNullSafe. If the list is null or empty, or
 * nothing matches, it returns null. The class also checks a BillingResult for OK and wraps
 * ProductDetails in ProductWrapper.
 */
package com.meltalor.reportandrun.common.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class PurchaseFinder {

    public static ProductDetails findProductDetails(String productType, String productId, List<ProductWrapper> products) {
        if (products == null || products.size() == 0) {
            return null;
        }

        for (ProductWrapper d : products) {
            // Both product id and product type must match, so the same id listed under another
            // type is skipped.
            if (StringUtils.equalsNullSafe(d.getProductId(), productId) &&
                    StringUtils.equalsNullSafe(d.getProductType(), productType)) {
                return d.getProductDetails();
            }
        }

        return null;
    }

    public static Purchase findPurchase(String sku, List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return null;
        }

        for (Purchase purchase : purchases) {
            // A purchase matches when any entry of purchase.getProducts() equals sku; the first such
            // purchase in list order wins.
            for (String s : purchase.getProducts()) {
                if (StringUtils.equalsNullSafe(s, sku)) {
                    return purchase;
                }
            }
        }

        return null;
    }

    public static SubPurchase findSubPurchase(String sku, List<SubPurchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return null;
        }

        for (SubPurchase p : purchases) {
            // Only the SKU is compared, so when several entries share a SKU the earliest one in
            // the list wins.
            if (StringUtils.equalsNullSafe(p.getSku(), sku)) {
                return p;
            }
        }

        return null;
    }

    public static boolean isBillingOk(BillingResult result) {
        // Only BillingResponseCode.OK passes, and result must not be null.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Keeps the input order with one wrapper per entry, and each entry goes through
     * ProductWrapper's offer choice; the list itself must not be null.
     */
    public static List<ProductWrapper> wrapProductDetails(List<ProductDetails> productDetails) {
        final List<ProductWrapper> wrapped = new ArrayList<>();
        for (ProductDetails details : productDetails) {
            wrapped.add(new ProductWrapper(details));
        }
        return wrapped;
    }
}
