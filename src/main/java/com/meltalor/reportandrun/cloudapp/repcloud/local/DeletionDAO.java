/*
 * Declares local storage access for deletion records, which name a target by its type and its
 * remote and local ids. Lookups and removals of the active record for a target, plus space-wide
 * listing and deletion, are left abstract; the generic LocalDatabaseDAO operations are filled in
 * by passing this DAO to RepCloudDaoUtils helpers.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.cloud.RepCloudDaoUtils;

public abstract class DeletionDAO implements LocalDatabaseDAO<Deletion> {

    @Override
    public abstract Maybe<Deletion> getFromLocalId(long id);

    public abstract Maybe<Deletion> getActive(Deletion.TargetType targetType,
            Long targetRemoteId,
            Long targetLocalId);

    /**
     * Convenience overload for a model object: the target type comes from the object's runtime
     * class through Deletion.TargetType.from, and its remote and local ids complete the key; a
     * null object throws NullPointerException.
     */
    public Maybe<Deletion> getActive(BaseRepCloudModel object) {
        return getActive(
                Deletion.TargetType.from(object.getClass()),
                object.getRemoteId(),
                object.getLocalId());
    }

    public abstract Flowable<List<Deletion>> indexInSpaceFlowable(long activeSpaceId);

    public abstract void deleteAll(long activeSpaceId);

    public abstract void clear(Deletion.TargetType targetType, Long targetRemoteId, Long targetLocalId);

    public abstract void clearLocal(Deletion.TargetType targetType, Long remoteId, Long localId);

    // CRUD boilerplate

    @Override
    public Maybe<Deletion> get(SharedResourceId id) {
        return RepCloudDaoUtils.loadResource(this, id);
    }

    @Override
    public abstract Flowable<List<Deletion>> index();

    @Override
    public Maybe index(String searchTerm, boolean allowCache, int count) {
        return RepCloudDaoUtils.queryUnsupported(this, searchTerm, allowCache, count);
    }

    /**
     * Single-record insert returning a long; the varargs insert below instead goes through
     * RepCloudDaoUtils.insertAll with this DAO.
     */
    public abstract long insert(Deletion deletion);

    @Override
    public long[] insert(Object... models) {
        return RepCloudDaoUtils.insertAll(this, models);
    }

    /**
     * getChildren and both loadChildrenInto overloads pass this DAO to RepCloudDaoUtils helpers,
     * so child handling for deletions is decided there, not here.
     */
    @Override
    public List getChildren(Deletion deletion) {
        return RepCloudDaoUtils.queryNone(this, deletion);
    }

    public abstract int update(Deletion deletion);

    public abstract void delete(Deletion deletion);

    @Override
    public Deletion loadChildrenInto(Deletion resource, Query.ResponseDepth depth) {
        return RepCloudDaoUtils.loadChild(this, resource, depth);
    }

    @Override
    public List loadChildrenInto(List resources, Query.ResponseDepth depth) {
        return RepCloudDaoUtils.passThrough(this, resources, depth);
    }
}
