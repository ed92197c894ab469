package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import g7.b_2;

import p8.a_2;

/**
 * Runs the same checks as OfPermissionQuery with onPermissionFail attached to the result. An
 * unsupported Move throws inside super.can before the callback is attached, so it never reaches
 * onPermissionFail.
 */
public class RefreshOnFailOfPermissionQuery extends OfPermissionQuery {
    private final b_2<Throwable> onPermissionFail;

    public RefreshOnFailOfPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId, b_2<Throwable> onPermissionFail) {
        super(db, userId, resourceType, resourceId);
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public n8.b_2 can(Privileges privilege) {
        return super.can(privilege)
                .w(j9.a_2.c())
                .q(onPermissionFail::a)
                .w(a_2.a());
    }

    @Override
    public n8.b_2 isAdmin() {
        return super.isAdmin()
                .w(j9.a_2.c())
                .q(onPermissionFail::a)
                .w(a_2.a());
    }
}
