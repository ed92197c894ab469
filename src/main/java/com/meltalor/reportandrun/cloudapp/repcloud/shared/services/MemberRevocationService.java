/*
 * Clears local data after a user's memberships are revoked. For each of the user's members that is
 * revoked and not yet cleared, the member's scope resource is loaded. If View is no longer granted
 * on it, that resource is deleted with its children through SharedResourceDeletionService. Every
 * member processed is then flagged _has_been_cleared and saved, so later calls skip it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import java.util.List;

import app.util.ObjectUtils;

public class MemberRevocationService {

    private final LocalDatabase db;
    private final SharedResourceDeletionService sharedResourceDeletionService;
    private final IPermissionService permissionService;

    public MemberRevocationService(LocalDatabase db,
                                   SharedResourceDeletionService sharedResourceDeletionService,
                                   IPermissionService permissionService) {
        this.db = db;
        this.sharedResourceDeletionService = sharedResourceDeletionService;
        this.permissionService = permissionService;
    }

    private boolean hasViewPermissionFor(BaseRepCloudModel resource) {
        // can(...) completing without a value counts as having the privilege; any emitted value
        // counts as lacking it.
        return this.permissionService
                .of(resource)
                .can(Privileges.View)
                .blockingGet() == null;
    }

    private boolean missingViewPermissionFor(BaseRepCloudModel resource) {
        return !this.hasViewPermissionFor(resource);
    }

    public void cleanUpRevokedMembership(long userId) {
        List<Member> members = db.getMemberDAO().index(userId).blockingGet();
        Log.i(TAG, "cleanUpRevokedMembership: ");
        for (Member member : members) {
            // A null flag is treated as not cleared.
            Boolean hasBeenCleared = ObjectUtils.booleanOrDefault(member._has_been_cleared, false);
            if (hasBeenCleared || MemberHelpers.isNotRevoked(member))
                continue;

            logRevokedMember(member);
            final BaseRepCloudModel resource = (BaseRepCloudModel) this.db.getDAO(member.scope_type.toModelClass())
                    .getOnce(member.scope_id)
                    .blockingGet();

            // A scope resource that is missing locally or still viewable is left alone, yet the
            // member is still marked cleared below.
            if (resource != null && !this.hasViewPermissionFor(resource)) {
                // Deletes the resource and its children, handing over missingViewPermissionFor as
                // the check passed to the deletion service.
                this.sharedResourceDeletionService.delete(resource, true, this::missingViewPermissionFor);
            }

            // Set even when nothing was deleted, so each revoked membership is handled at most
            // once.
            member._has_been_cleared = true;
            this.db.getMemberDAO().update(member);
        }
    }

    public static void logRevokedMember(Member member) {
        Log.i(TAG, String.format("cleanUpRevokedMembership[REVOKE]: %s[id = %d] '%s'",
                member.scope_type.toString(),
                member.scope_id,
                member.short_title));
    }

    /**
     * Declared last but static, so it is ready before any method uses it.
     */
    private static final String TAG = "MemberRevocationService";
}
