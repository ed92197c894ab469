package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import g7.b_2;

import p8.a_2;

/**
 * Builds permission queries for one user, passing its remote id and a shared failure callback to
 * each query.
 */
public class PermissionService implements IPermissionService {
    private final LocalDatabase db;
    private final SharedResourceId userId;
    private final b_2<Throwable> onPermissionFail;

    public PermissionService(LocalDatabase db, SharedResourceId userId, b_2<Throwable> onPermissionFail) {
        this.db = db;
        this.userId = userId;
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public ITypedPermissionQuery in(Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId) {
        return new InPermissionQuery(db, userId.getRemoteId(), containerType, containerId, onPermissionFail);
    }

    @Override
    public n8.b_2 isSpaceOwner(long spaceId) {
        // The query is created inside the lambda, so each run builds its own.
        return n8.b_2.v(() -> {
            BasePermissionQuery q = new BasePermissionQuery(db, userId.getRemoteId());
            q.checkIsSpaceOwner(spaceId);
        })
                .E(j9.a_2.c())
                .w(a_2.a());
    }

    @Override
    public <T extends BaseRepCloudModel> IPermissionQuery of(Class<T> resourceType, SharedResourceId resourceId) {
        // Both of() overloads return the variant that attaches onPermissionFail.
        return new RefreshOnFailOfPermissionQuery(db, userId.getRemoteId(), resourceType, resourceId, onPermissionFail);
    }

    @Override
    public IPermissionQuery of(BaseRepCloudModel resource) {
        // The runtime class is used, and type checks compare with ==, so a subclass instance will
        // not match the base model's rules.
        return new RefreshOnFailOfPermissionQuery(db, userId.getRemoteId(), resource.getClass(), resource.getSharedResourceId(), onPermissionFail);
    }
}
