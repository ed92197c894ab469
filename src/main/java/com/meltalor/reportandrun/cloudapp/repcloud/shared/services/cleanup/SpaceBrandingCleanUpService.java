/*
 * Keeps a space branding record when some non-revoked member of its space has the export, admin or
 * owner flag set, and deletes it otherwise.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.List;

import app.util.ObjectUtils;

public class SpaceBrandingCleanUpService extends BaseSpaceDataCleanUpService<SpaceBranding> {

    /**
     * Package-private, so instances are created from inside the cleanup package, as
     * SpaceCleanUpService does.
     */
    SpaceBrandingCleanUpService(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService, List<Member> membership) {
        super(db, sharedResourceDeletionService, membership);
    }

    @Override
    protected List<SpaceBranding> getElements(LocalDatabase db) {
        return db.getSpaceBrandingDAO().index().blockingFirst();
    }

    @Override
    protected boolean shouldKeepElement(SpaceBranding element, Member m) {
        // Unlike the property assignment rule, scope_type is not checked here. A null flag counts
        // as false.
        return ObjectUtils.booleanOrDefault(m.can_export, false) ||
                ObjectUtils.booleanOrDefault(m.is_admin, false) ||
                ObjectUtils.booleanOrDefault(m.is_space_owner, false);
    }
}
