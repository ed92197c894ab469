/*
 * Parses a server error body into a list of ErrorExplanation entries and answers questions about
 * them; each check is true when any one entry matches. from() accepts either a body with an errors
 * list or a bare single explanation. getMessage joins the explanations for display.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Collections;
import java.util.List;

import app.util.JsonUtils;

public class ErrorResponse {

    /**
     * Returned for null or empty input and shared by every such caller, so setting its fields
     * would affect all of them.
     */
    public static final ErrorResponse EMPTY_ERROR_RESPONSE = new ErrorResponse();

    public List<ErrorExplanation> errors = Collections.emptyList();

    /**
     * Stops at the first matching entry; an empty list gives false.
     */
    public boolean hasAlreadyUserPurchase() {
        for (ErrorExplanation e: errors) {
            if (e.hasAlreadyUsedPurchase()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasUnverifiedEmail() {
        for (ErrorExplanation e: errors) {
            if (e.hasUnverifiedEmail()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for either account code, the one for an account to be deleted or the one for an account
     * already deleted.
     */
    public boolean isAccountDeletionException() {
        for (ErrorExplanation e: errors) {
            if (e.isUserAccountToBeDeleted() || e.hasUserAccountDeleted()) {
                return true;
            }
        }

        return false;
    }

    public boolean isActiveSubscriptionError() {
        for (ErrorExplanation e: errors) {
            if (e.isActiveSubscriptionError()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasHitImageCap() {
        for (ErrorExplanation e: errors) {
            if (e.hasReachedImageCap()) {
                return true;
            }
        }

        return false;
    }

    public static ErrorResponse from(String errorMessageString) {
        if (errorMessageString == null || errorMessageString.isEmpty()) {
            return ErrorResponse.EMPTY_ERROR_RESPONSE;
        }

        ErrorResponse errorResponse = JsonUtils.fromJsonString(errorMessageString, ErrorResponse.class);

        List<ErrorExplanation> explanationList = errorResponse.errors;

        //no error list in the response, so read it as a single explanation
        if (explanationList == null || explanationList.size() == 0) {
            // Parses the same string a second time as one explanation. For example, a body of
            // {"code":"#9001"} becomes a single entry with that code, and hasHitImageCap then
            // returns true.
            errorResponse.errors = Collections.singletonList(ErrorExplanation.from(errorMessageString));
        }

        return errorResponse;
    }

    /**
     * Appends each explanation followed by a semicolon: entries "A" and "B" give "A;B;", a null
     * explanation adds "null;", and an empty list gives an empty string.
     */
    public String getMessage() {
        StringBuilder messageBuilder = new StringBuilder();

        for (ErrorExplanation e: errors) {
            messageBuilder.append(e.explanation).append(';');
        }

        return messageBuilder.toString();
    }
}
