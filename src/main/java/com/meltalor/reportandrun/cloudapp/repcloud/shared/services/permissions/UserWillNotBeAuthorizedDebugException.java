/*
 * A UserWillNotBeAuthorizedException subtype, so any handler catching or checking for the base
 * type also handles it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

public class UserWillNotBeAuthorizedDebugException extends UserWillNotBeAuthorizedException {
    public UserWillNotBeAuthorizedDebugException() {
    }

    public UserWillNotBeAuthorizedDebugException(String message) {
        super(message);
    }
}
