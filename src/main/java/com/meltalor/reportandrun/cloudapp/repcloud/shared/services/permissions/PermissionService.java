/*
 * Creates permission queries bound to the current user's remote id and the local database. in
 * gives a query about types within a container. of gives a query about one resource, wrapped so
 * failures reach onPermissionFail. isSpaceOwner checks ownership directly.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PermissionService implements IPermissionService {
    private final LocalDatabase db;
    private final SharedResourceId userId;
    private final Consumer<Throwable> onPermissionFail;

    public PermissionService(LocalDatabase db, SharedResourceId userId, Consumer<Throwable> onPermissionFail) {
        this.db = db;
        this.userId = userId;
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public ITypedPermissionQuery in(Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId) {
        return new InPermissionQuery(db, userId.getRemoteId(), containerType, containerId, onPermissionFail);
    }

    @Override
    public io.reactivex.Completable isSpaceOwner(long spaceId) {
        return io.reactivex.Completable.fromAction(() -> {
            // The query is built inside the action, so creation and the ownership check both run
            // on the io scheduler at each subscription; a failure here is not passed to
            // onPermissionFail.
            BasePermissionQuery q = new BasePermissionQuery(db, userId.getRemoteId());
            q.checkIsSpaceOwner(spaceId);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T extends BaseRepCloudModel> IPermissionQuery of(Class<T> resourceType, SharedResourceId resourceId) {
        return new RefreshOnFailOfPermissionQuery(db, userId.getRemoteId(), resourceType, resourceId, onPermissionFail);
    }

    @Override
    public IPermissionQuery of(BaseRepCloudModel resource) {
        // Uses the runtime class, so a subclass instance is checked as its own type, since the
        // type tests in OfPermissionQuery compare classes exactly.
        return new RefreshOnFailOfPermissionQuery(db, userId.getRemoteId(), resource.getClass(), resource.getSharedResourceId(), onPermissionFail);
    }
}
