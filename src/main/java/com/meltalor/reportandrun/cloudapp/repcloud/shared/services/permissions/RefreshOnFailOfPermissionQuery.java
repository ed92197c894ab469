/*
 * Adds a failure callback to OfPermissionQuery: errors from can and isAdmin are passed to
 * onPermissionFail on the io scheduler, then re-delivered on the Android main thread. The error
 * still reaches the subscriber; doOnError only observes it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RefreshOnFailOfPermissionQuery extends OfPermissionQuery {
    private final Consumer<Throwable> onPermissionFail;

    public RefreshOnFailOfPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId, Consumer<Throwable> onPermissionFail) {
        super(db, userId, resourceType, resourceId);
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public io.reactivex.Completable can(Privileges privilege) {
        // An IllegalArgumentException thrown synchronously by super.can for Move on other types
        // never enters this chain, so the callback is not invoked for it.
        return super.can(privilege)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnError(onPermissionFail::accept)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public io.reactivex.Completable isAdmin() {
        return super.isAdmin()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnError(onPermissionFail::accept)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
