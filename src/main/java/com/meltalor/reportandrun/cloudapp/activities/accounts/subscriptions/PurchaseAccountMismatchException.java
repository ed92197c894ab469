/*
 * Checked exception raised when a store purchase belongs to another account.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

class PurchaseAccountMismatchException extends Exception {
    public PurchaseAccountMismatchException() {
        super("cannot complete the operation because it is linked to a different account.");
    }
}
