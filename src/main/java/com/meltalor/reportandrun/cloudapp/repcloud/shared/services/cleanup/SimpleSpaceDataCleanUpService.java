/*
 * Cleans up records of a model class chosen at construction. A record is kept while at least one
 * non-revoked membership in its space exists and is deleted otherwise.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.List;

/**
 * Generic cleanup for resources that use simple permission checks.
 */
public class SimpleSpaceDataCleanUpService extends BaseSpaceDataCleanUpService<BaseRepCloudModel> {

    private final Class<? extends BaseRepCloudModel> resourceClass;

    public SimpleSpaceDataCleanUpService(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService, List<Member> membership, Class<? extends BaseRepCloudModel> resourceClass) {
        super(db, sharedResourceDeletionService, membership);
        this.resourceClass = resourceClass;
    }

    @Override
    protected List<BaseRepCloudModel> getElements(LocalDatabase db) {
        // The raw List cast lets the DAO's list of the concrete class be returned as a list of the
        // base model type. blockingFirst waits for the first emitted list.
        return (List) db.getDAO(resourceClass).index().blockingFirst();
    }

    @Override
    protected boolean shouldKeepElement(BaseRepCloudModel element, Member m) {
        return true; //Any non-revoked membership of the same space keeps the element.
    }
}
