/*
 * Checked exception reported when resubscribing a subscription that is still active.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

class AlreadyActiveException extends Exception {
    public AlreadyActiveException() {
        super("cannot resubscribe when already active");
    }
}
