/*
 * An IPermissionService whose every answer is a denial. isSpaceOwner fails at once, and the in and
 * of methods return query objects that fail each check with UserWillNotBeAuthorizedDebugException
 * carrying a message that describes the request. The database and the user's remote id are passed
 * to those queries so they can render the resource hierarchy.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DebugDeniedPermissionService implements IPermissionService {

    //It is used to create completables that return authorization errors.

    private final LocalDatabase db;
    /**
     * Only its remote id is used, passed into each query object.
     */
    private final SharedResourceId userId;

    public DebugDeniedPermissionService(LocalDatabase db, SharedResourceId userId) {
        this.db = db;
        this.userId = userId;
    }

    @Override
    public ITypedPermissionQuery in(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId containerId) {
        return new DeniedTypedPermissionQuery(db, userId.getRemoteId(), resourceType, containerId);
    }

    @Override
    public Completable isSpaceOwner(long spaceId) {
        // The error is subscribed on the io scheduler and observed on the Android main thread.
        return Completable.error(new UserWillNotBeAuthorizedDebugException())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public <T extends BaseRepCloudModel> IPermissionQuery of(Class<T> instanceType, SharedResourceId instanceId) {
        return new DeniedPermissionQuery(db, userId.getRemoteId(), instanceType, instanceId);
    }

    @Override
    public IPermissionQuery of(BaseRepCloudModel instance) {
        // Takes the type and id from the instance itself, and the query's constructor validates
        // them.
        return new DeniedPermissionQuery(db, userId.getRemoteId(), instance.getClass(), instance.getSharedResourceId());
    }
}
