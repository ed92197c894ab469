package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import io.reactivex.Completable;

/**
 * A permission check bound to one resource, created by IPermissionService.of.
 */
public interface IPermissionQuery {

    /**
     * @param privilege Privilege to be used when determining if the remote user has the relevant
     *                  authority.
     * @return An empty completable is returned, if the remote user has sufficient permission,
     * otherwise an {@link UserWillNotBeAuthorizedException} error is emitted instead. All
     * operations are scheduled on the computation thread, and the responses returned on the
     * android main thread.
     */
    Completable can(Privileges privilege);

    /**
     * @return An empty completable is returned, if the remote user is an admin over the resource,
     * otherwise an {@link UserWillNotBeAuthorizedException} error is emitted instead. An admin is
     * typically a space administrator or space owner. All operations are scheduled on the
     * computation thread, and the responses returned on the android main thread.
     */
    Completable isAdmin();

}
