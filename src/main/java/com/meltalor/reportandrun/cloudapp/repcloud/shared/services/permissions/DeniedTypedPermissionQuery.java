/*
 * A query scoped to one container that denies every instance type. can fails with
 * UserWillNotBeAuthorizedDebugException. Its message names the privilege, the instance type, the
 * container's type and short id, and the container's hierarchy.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Completable;

import app.util.Preconditions;

import io.reactivex.android.schedulers.AndroidSchedulers;

class DeniedTypedPermissionQuery extends BaseDeniedPermissionQuery implements ITypedPermissionQuery {

    private final Class<? extends BaseRepCloudModel> containerType;
    private final SharedResourceId containerId;

    public DeniedTypedPermissionQuery(LocalDatabase db, Long remoteUserId, Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId) {
        super(db, remoteUserId);
        Preconditions.requireNonNull(containerType);
        containerId.checkForId();
        this.containerType = containerType;
        this.containerId = containerId;
    }

    @Override
    public Completable can(Privileges privilege, final Class<? extends BaseRepCloudModel> instanceType) {
        // Only instanceType is checked here; a null privilege is formatted as "null" in the
        // message.
        Preconditions.requireNonNull(instanceType);
        // The message, including the blocking hierarchy lookup, is built on the calling thread
        // before subscribeOn takes effect.
        return Completable.error(new UserWillNotBeAuthorizedDebugException(getErrorMessage(privilege, instanceType)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected String getErrorMessage(Privileges privilege, Class<? extends BaseRepCloudModel> instanceType) {
        // The hierarchy printed is the container's, built from containerType and containerId
        // rather than from the instance type.
        return String.format("Denied Permission: CANNOT %s %s in %s [%s] with scope \n%s", privilege,
                instanceType.getSimpleName(), containerType.getSimpleName(), containerId.toShortString(), getTextHierarchy(containerType, containerId));
    }
}
