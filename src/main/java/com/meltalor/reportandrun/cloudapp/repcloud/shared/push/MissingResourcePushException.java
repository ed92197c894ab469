/*
 * Checked exception that pairs a PendingOperation with its cause; the cause goes to super and the
 * operation is read back through getOp.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;

public class MissingResourcePushException extends Exception {

    private final PendingOperation op;
    private final Throwable throwable;

    public MissingResourcePushException(PendingOperation op, Throwable throwable) {
        super(throwable);
        this.op = op;
        this.throwable = throwable;
    }

    public PendingOperation getOp() {
        return op;
    }

}
