/*
 * Holds a single error entry, a code and an explanation parsed from JSON, and tests the code
 * against fixed strings, ignoring case.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import app.util.JsonUtils;

public class ErrorExplanation {

    public String code;

    public String explanation;

    /**
     * The constant is on the left of each comparison, so a null code gives false rather than
     * throwing.
     */
    public boolean hasAlreadyUsedPurchase() {
        return "#9201".equalsIgnoreCase(code);
    }

    public boolean hasReachedImageCap() {
        return "#9001".equalsIgnoreCase(code);
    }

    public boolean hasUnverifiedEmail() {
        return "R403-02".equalsIgnoreCase(code);
    }

    public boolean hasUserAccountDeleted() {
        return "R403-07".equalsIgnoreCase(code);
    }

    public boolean isUserAccountToBeDeleted() {
        return "R403-06".equalsIgnoreCase(code);
    }

    public boolean isActiveSubscriptionError() {
        return "R422-95".equalsIgnoreCase(code);
    }

    public static ErrorExplanation from(String errorMessageString) {
        return JsonUtils.fromJsonString(errorMessageString, ErrorExplanation.class);
    }

    /**
     * Parses and checks in one step, for callers that hold only the raw message string.
     */
    public static boolean unverifiedEmail(String errorMessageString) {
        return ErrorExplanation.from(errorMessageString).hasUnverifiedEmail();
    }
}
