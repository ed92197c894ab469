package com.meltalor.reportandrun.common.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several billing failures reported as one. Its response code is the first failure's, and its
 * message joins all of theirs.
 */
public class CompoundBillingException extends BillingException {

    private final List<BillingException> errors;

    public CompoundBillingException(List<BillingException> errors) {
        super(errors.get(0).getResponseCode(), joinMessages(errors));
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }

    private static String joinMessages(List<BillingException> errors) {
        final StringBuilder messages = new StringBuilder();
        for (BillingException error : errors) {
            if (messages.length() > 0) {
                messages.append(", ");
            }
            messages.append(error.getMessage());
        }
        return messages.toString();
    }

    public List<BillingException> getErrors() {
        return errors;
    }
}
