/*
 * Checked exception that permission queries emit through Completable.error when the user lacks a
 * privilege.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

public class UserWillNotBeAuthorizedException extends Exception {
    public UserWillNotBeAuthorizedException() {

    }

    public UserWillNotBeAuthorizedException(String message) {
        super(message);
    }
}
