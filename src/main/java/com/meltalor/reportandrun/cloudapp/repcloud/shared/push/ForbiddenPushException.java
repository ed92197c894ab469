/*
 * Checked exception that pairs a PendingOperation with the Throwable that caused it; the cause is
 * passed to super, so getCause returns it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;

public class ForbiddenPushException extends Exception {

    private final PendingOperation op;
    private final Throwable throwable;

    public ForbiddenPushException(PendingOperation op, Throwable throwable) {
        super(throwable);
        this.op = op;
        this.throwable = throwable;
    }

    /**
     * Returns the operation exactly as given to the constructor.
     */
    public PendingOperation getPendingOperation() {
        return this.op;
    }

}
