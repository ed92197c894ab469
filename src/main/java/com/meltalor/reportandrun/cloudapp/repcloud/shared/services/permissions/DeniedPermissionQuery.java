package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import observer.b_2;

import app.util.Preconditions;

import p8.a_2;

class DeniedPermissionQuery extends BaseDeniedPermissionQuery implements IPermissionQuery {

    private final Class<? extends BaseRepCloudModel> resourceType;
    private final SharedResourceId resourceId;

    /**
     * Arguments are checked before any field is set. resourceType must be non-null and resourceId
     * must pass checkForId.
     */
    public DeniedPermissionQuery(LocalDatabase db, Long remoteUserId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        super(db, remoteUserId);
        Preconditions.requireNonNull(resourceType);
        resourceId.checkForId();
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    /**
     * The message, including the hierarchy lookup, is built when can is called.
     */
    @Override
    public b_2 can(final Privileges privilege) {
        Preconditions.requireNonNull(privilege);
        return b_2.u(new UserWillNotBeAuthorizedDebugException(getErrorMessage(privilege)))
                .E(j9.a_2.c())
                .w(a_2.a());
    }

    protected String getErrorMessage(Privileges privilege) {
        return String.format("Denied Permission: CANNOT %s %s %s with scope: \n%s", privilege,
                resourceType.getSimpleName(), resourceId.toShortString(), getTextHierarchy(resourceType, resourceId));
    }

    @Override
    public b_2 isAdmin() {
        // Denies with the fixed message "isAdmin" and does not read the hierarchy.
        return b_2.u(new UserWillNotBeAuthorizedDebugException("isAdmin"))
                .E(j9.a_2.c())
                .w(a_2.a());
    }
}
