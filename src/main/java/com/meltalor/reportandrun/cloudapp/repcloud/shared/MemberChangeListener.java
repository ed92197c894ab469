package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshMeta;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.MemberRevocationService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup.SpaceCleanUpService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;

import background.BackgroundExecutor;

import java.util.List;

/**
 * Reacts to refreshes of the Member resource. When a Member refresh succeeds with at least one
 * element, it clears the stored refresh state for PropertyAssignment on the background executor.
 * It then cleans up revoked memberships and spaces for the current user. Cancelled and failed
 * refreshes, and refreshes of other resources, do nothing. The constructor builds the revocation
 * and space clean-up services from the same database and deletion service.
 */
public class MemberChangeListener implements RefreshService.IRefreshListener {
    private final LocalDatabase db;
    private final MemberRevocationService memberRevocationService;
    private final SpaceCleanUpService spaceCleanUpService;

    public MemberChangeListener(LocalDatabase db, SharedResourceDeletionService rds, IPermissionService permissionService) {
        this.db = db;
        this.memberRevocationService = new MemberRevocationService(db, rds, permissionService);
        this.spaceCleanUpService = new SpaceCleanUpService(db, rds);
    }

    /**
     * Drops the saved refresh-operation records for PropertyAssignment, so that resource keeps no
     * stored refresh state.
     */
    protected void clearPropertyAssignmentRefreshMeta() {
        Log.i("MemberChangeListener", "onRefreshSucceeded: cleared properties");
        db.getRefreshOperationDAO().clearResource(PropertyAssignment.class);
    }

    @Override
    public void onRefreshCancelled(RefreshMeta refreshMeta) {
    }

    @Override
    public void onRefreshFailed(Throwable e, RefreshMeta refreshMeta) {
    }

    @Override
    public void onRefreshSucceeded(RefreshMeta meta, List<BaseRepCloudModel> elements) {
        // Compares Class objects by identity, so only a Member refresh passes.
        if (meta.resource == Member.class) {

            // An empty Member result skips all the work: nothing is cleared, revoked or cleaned.
            if (elements.size() == 0) {
                Log.i("MemberChangeListener", String.format("onRefreshSucceeded: IGNORED [%s] no elements synced", meta.getRefreshHash()));
                return;
            }

            // Runs off the refresh caller's thread in a fixed order: clear the property metadata,
            // revoke memberships, then clean spaces. The current user id is read again for each
            // service at execution time.
            BackgroundExecutor.getInstance().execute(() -> {
                clearPropertyAssignmentRefreshMeta();

                memberRevocationService.cleanUpRevokedMembership(RepCloudAccount.getCurrentUserId());
                spaceCleanUpService.cleanUp(RepCloudAccount.getCurrentUserId());
            });
        }
    }
}
