/*
 * Runs the full space cleanup for one user. It loads the user's memberships once and hands the
 * same list to one cleanup service per model type. Text templates, space statuses and space
 * appearances are kept by any non-revoked membership in their space. Property assignments and
 * space branding apply their own permission checks.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.List;

/**
 * Cleans up auxiliary space data that the user's memberships no longer cover.
 */
public class SpaceCleanUpService {

    private final LocalDatabase db;
    private final SharedResourceDeletionService deletionService;

    public SpaceCleanUpService(LocalDatabase db, SharedResourceDeletionService deletionService) {
        this.db = db;
        this.deletionService = deletionService;
    }

    /**
     * Loads the memberships of the given user and deletes local space data that none of them
     * keeps.
     */
    public void cleanUp(long userId) {
        // blockingGet blocks the calling thread until the membership query completes. With an
        // empty list, no record of these five types is kept, so all are deleted.
        List<Member> membership = db.getMemberDAO().index(userId).blockingGet();
        cleanUp(db, deletionService, membership, TextTemplate.class);
        cleanUp(db, deletionService, membership, SpaceStatus.class);
        cleanUp(db, deletionService, membership, SpaceAppearance.class);
        new PropertyAssignmentCleanUpService(db, deletionService, membership).cleanUp();
        new SpaceBrandingCleanUpService(db, deletionService, membership).cleanUp();
    }

    /**
     * Wraps the class in a SimpleSpaceDataCleanUpService and runs it immediately, so each type is
     * cleaned in the order of the calls above.
     */
    private <T extends BaseRepCloudModel> void cleanUp(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService, List<Member> membership, Class<T> resourceClass) {
        new SimpleSpaceDataCleanUpService(db, sharedResourceDeletionService, membership, resourceClass).cleanUp();
    }


}
