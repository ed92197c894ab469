/*
 * Declares the Member queries a subclass must implement and fills in the LocalDatabaseDAO helpers,
 * mostly by passing work to RepCloudDaoUtils. The only real child loading resolves each member's
 * scope. It picks the DAO for the member's scope type from the shared LocalDatabase and blocks
 * until the scope record is read by id. The list helper repeats that step for every member, and
 * the filtered index and child listing go to the RepCloudDaoUtils unsupported and none helpers.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.cloud.RepCloudDaoUtils;

/**
 * queries for the Member model
 */
public abstract class MemberDAO implements LocalDatabaseDAO<Member> {

    /**
     * Used only to find the DAO that matches a member's scope type.
     */
    private LocalDatabase localDatabase;

    public MemberDAO(LocalDatabase localDatabase) {
        this.localDatabase = localDatabase;
    }

    @Override
    public abstract Flowable<List<Member>> index();

    public abstract void delete(Member model);

    public abstract int update(Member model);

    public abstract Maybe<List<Member>> index(long workspace_id);

    public Member loadChildrenInto(Member model, Query.ResponseDepth depth) {
        // Blocks the calling thread until the lookup finishes. If no scope record has that id,
        // blockingGet returns null and scope is set to null. The depth argument is not used here.
        model.scope = (BaseRepCloudModel) localDatabase.getDAO(model.scope_type.toModelClass())
                .getOnce(model.scope_id)
                .blockingGet();
        return model;
    }

    // ------------------------------------------------
    // LocalDatabaseDAO helpers
    // ------------------------------------------------

    @Override public long[] insert(Object... entries) {
        return RepCloudDaoUtils.insertAll(this, entries);
    }

    @Override public Maybe get(SharedResourceId id) {
        return RepCloudDaoUtils.loadResource(this, id);
    }

    @Override public List loadChildrenInto(List receiver, Query.ResponseDepth depth) {
        // Fills in the members of the given list in place and returns that same list, not a copy.
        List<Member> results = receiver;
        for(Member model : results) {
            loadChildrenInto(model, depth);
        }
        return receiver;
    }

    @Override public List getChildren(Member source_model) {
        return RepCloudDaoUtils.queryNone(this, source_model);
    }

    @Override public Maybe index(String filter, boolean includeDeleted, int limit) {
        return RepCloudDaoUtils.queryUnsupported(this, filter, includeDeleted, limit);
    }
}
