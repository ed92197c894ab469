/*
 * Declares the PropertyAssignment queries a subclass must implement, including queries limited to
 * one space. It satisfies the LocalDatabaseDAO contract by passing every helper to
 * RepCloudDaoUtils: bulk insert, loading by shared id, single and list child loading, child
 * listing and the filtered index.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.cloud.RepCloudDaoUtils;

public abstract class PropertyAssignmentDAO implements LocalDatabaseDAO<PropertyAssignment>, IndexWithinSpace<PropertyAssignment> {

    @Override
    public abstract Flowable<List<PropertyAssignment>> index();

    public abstract void delete(PropertyAssignment model);

    @Override
    public abstract Maybe<List<PropertyAssignment>> indexInSpace(long space_id);

    /**
     * A Flowable version of indexInSpace, for callers that subscribe to a stream instead of taking
     * one Maybe result.
     */
    public abstract Flowable<List<PropertyAssignment>> indexInSpaceFlowable(long space_id);

    public abstract int update(PropertyAssignment model);

    // ------------------------------------------------
    // LocalDatabaseDAO helpers
    // ------------------------------------------------

    @Override public long[] insert(Object... entries) {
        return RepCloudDaoUtils.insertAll(this, entries);
    }

    @Override public Maybe get(SharedResourceId id) {
        return RepCloudDaoUtils.loadResource(this, id);
    }

    /**
     * Child loading for a single record goes to RepCloudDaoUtils.loadChild with the requested
     * depth.
     */
    @Override public PropertyAssignment loadChildrenInto(PropertyAssignment receiver, Query.ResponseDepth depth) {
        return RepCloudDaoUtils.loadChild(this, receiver, depth);
    }

    @Override public List loadChildrenInto(List receiver, Query.ResponseDepth depth) {
        // Child loading for a list goes to the passThrough helper, not to a loop over each record.
        return RepCloudDaoUtils.passThrough(this, receiver, depth);
    }

    @Override public List getChildren(PropertyAssignment source_model) {
        return RepCloudDaoUtils.queryNone(this, source_model);
    }

    /**
     * Filter text, deleted-row flag and limit all go to the queryUnsupported helper.
     */
    @Override public Maybe index(String filter, boolean includeDeleted, int limit) {
        return RepCloudDaoUtils.queryUnsupported(this, filter, includeDeleted, limit);
    }

}
