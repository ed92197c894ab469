package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Completable;

public interface IPermissionService {

    /**
     * Returns a query for instances of a given type inside containerId, rather than for one
     * existing resource.
     */
    ITypedPermissionQuery in(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId containerId);

    /**
     * Checks that the remote user is a space owner.
     *
     * @return An empty completable is returned, if the remote user is the space owner,
     * otherwise an {@link UserWillNotBeAuthorizedException} error is emitted instead. All
     * operations are scheduled on the computation thread, and the responses returned on the
     * android main thread.
     */
    Completable isSpaceOwner(long spaceId);

    /**
     * Checks to see if remote user has authority over a given resource.
     *
     * @param instanceType Type that relates to the instance id.
     * @param instanceId   The id of the resource that will be modified.
     */
    <T extends BaseRepCloudModel> IPermissionQuery of(Class<T> instanceType, SharedResourceId instanceId);

    /**
     * Same check as of(Class, SharedResourceId), with the type and id taken from the instance
     * itself.
     */
    IPermissionQuery of(BaseRepCloudModel instance);
}
