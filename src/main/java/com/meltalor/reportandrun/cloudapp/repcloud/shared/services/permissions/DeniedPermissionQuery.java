/*
 * A permission query for a single resource that always fails. The constructor validates the type
 * and id up front. can builds a message naming the privilege, the resource type, the short id and
 * the hierarchy, and delivers it inside UserWillNotBeAuthorizedDebugException. isAdmin fails with
 * a fixed message.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Completable;

import app.util.Preconditions;

import io.reactivex.android.schedulers.AndroidSchedulers;

class DeniedPermissionQuery extends BaseDeniedPermissionQuery implements IPermissionQuery {

    private final Class<? extends BaseRepCloudModel> resourceType;
    private final SharedResourceId resourceId;

    public DeniedPermissionQuery(LocalDatabase db, Long remoteUserId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        super(db, remoteUserId);
        Preconditions.requireNonNull(resourceType);
        // Validation runs at construction, before any check is requested.
        resourceId.checkForId();
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    @Override
    public Completable can(final Privileges privilege) {
        Preconditions.requireNonNull(privilege);
        // getErrorMessage is evaluated before the Completable exists. The blocking hierarchy
        // lookup therefore runs on the calling thread even if nobody subscribes.
        return Completable.error(new UserWillNotBeAuthorizedDebugException(getErrorMessage(privilege)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected String getErrorMessage(Privileges privilege) {
        // Reads "Denied Permission: CANNOT <privilege> <type> <short id> with scope:", then a
        // newline and one line per hierarchy entry.
        return String.format("Denied Permission: CANNOT %s %s %s with scope: \n%s", privilege,
                resourceType.getSimpleName(), resourceId.toShortString(), getTextHierarchy(resourceType, resourceId));
    }

    @Override
    public Completable isAdmin() {
        return Completable.error(new UserWillNotBeAuthorizedDebugException("isAdmin"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
