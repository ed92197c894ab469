/*
 * Wraps Play Billing response codes and debug messages as checked exceptions. Its helpers build
 * one exception from a single failure, or collapse a list of BillingResults into one exception, a
 * compound one, or null.
 */
package com.meltalor.reportandrun.common.billing;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BillingException extends Exception {

    private final int responseCode;
    private final String debugMessage;

    public BillingException(int responseCode, String debugMessage) {
        // The message embeds both parts: code 4 for sku abc gives [4] = 'cannot find product with
        // id 'abc''.
        super(String.format(Locale.ENGLISH, "[%d] = '%s'", responseCode, debugMessage));
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingException notOwned(String sku) {
        return new BillingException(8, String.format("not owned '%s'", sku));
    }

    public static Exception fromResults(List<BillingResult> results) {
        final List<BillingException> errors = new ArrayList<>();
        for (BillingResult result : results) {
            if (result == null) {
                continue;
            }
            // Code 0 is BillingResponseCode.OK; null entries and OK results are skipped.
            if (result.getResponseCode() != 0) {
                errors.add(new BillingException(result.getResponseCode(), result.getDebugMessage()));
            }
        }

        // One failure is returned as itself, and two or more become a CompoundBillingException. No
        // failures yields null, so callers must null-check.
        if (errors.size() == 1) {
            return errors.get(0);
        }

        if (errors.size() > 0) {
            return new CompoundBillingException(errors);
        }

        return null;
    }

    public static Exception fromResultArray(BillingResult... results) {
        return fromResults(Arrays.asList(results));
    }

    static BillingException productNotFound(String sku) {
        return new BillingException(4, String.format("cannot find product with id '%s'", sku));
    }

    public int getResponseCode() {
        return responseCode;
    }

    // response code 1: the user cancelled
    public boolean isUserCancelled() {
        return getResponseCode() == 1;
    }
}
